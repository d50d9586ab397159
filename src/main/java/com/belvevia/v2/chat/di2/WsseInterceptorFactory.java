/*
 * Provides an Interceptor that adds the WSSE header: it fetches a GeneralApiService from its
 * provider and passes it to NetworkModule.wsseInterceptor(), which wraps it in a new
 * WsseInterceptor on every get().
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.retrofit.general.GeneralApiService;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Interceptor;

public final class WsseInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;
  private final Provider<GeneralApiService> credentials;

  public WsseInterceptorFactory(NetworkModule module,
      Provider<GeneralApiService> credentials) {
    assert module != null;
    this.module = module;
    assert credentials != null;
    this.credentials = credentials;
  }

  @Override public Interceptor get() {
    return provide();
  }

  public Interceptor provide() {
    // Credentials are fetched on each get(), so each interceptor is bound to the credentials
    // object that was current when it was made.
    Interceptor result =
        module.wsseInterceptor(
            credentials.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Interceptor> create(NetworkModule module,
      Provider<GeneralApiService> credentials) {
    return new WsseInterceptorFactory(module, credentials);
  }
}
