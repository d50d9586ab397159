/*
 * Builds the OkHttpClient by fetching a single Interceptor, an HttpLoggingInterceptor and a list
 * of further interceptors from their providers and handing them to NetworkModule.okHttpClient().
 * The single interceptor becomes the application-level interceptor, while the logging interceptor
 * and the list entries are added as network interceptors in that order.
 */
package com.belvevia.v2.chat.di2;

import java.util.List;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<Interceptor> interceptor;
  private final Provider<HttpLoggingInterceptor> loggingInterceptor;
  private final Provider<List<Interceptor>> interceptors;

  public OkHttpClientFactory(NetworkModule module, Provider<Interceptor> interceptor,
      Provider<HttpLoggingInterceptor> loggingInterceptor, Provider<List<Interceptor>> interceptors) {
    assert module != null;
    this.module = module;
    assert interceptor != null;
    this.interceptor = interceptor;
    assert loggingInterceptor != null;
    this.loggingInterceptor = loggingInterceptor;
    assert interceptors != null;
    this.interceptors = interceptors;
  }

  @Override public OkHttpClient get() {
    return provide();
  }

  public OkHttpClient provide() {
    // All three providers are called on every get(), and the module builds from a new
    // OkHttpClient.Builder each time, so each call yields a separate client with its own
    // connection pool.
    OkHttpClient result =
        module.okHttpClient(
            interceptor.get(),
            loggingInterceptor.get(),
            interceptors.get());
    // Enforces the non-null provider contract.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<Interceptor> interceptor,
      Provider<HttpLoggingInterceptor> loggingInterceptor,
      Provider<List<Interceptor>> interceptors) {
    return new OkHttpClientFactory(module, interceptor, loggingInterceptor, interceptors);
  }
}
