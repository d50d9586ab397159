/*
 * Provides the Retrofit binding by passing the OkHttpClient from its provider to
 * NetworkModule.mapsRetrofit(), so the Retrofit handed out is the one on the fixed Maps host
 * without the RxJava adapter, not the config-based one from retrofit().
 */
package com.belvevia.v2.chat.di2;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> client;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> client) {
    assert module != null;
    this.module = module;
    assert client != null;
    this.client = client;
  }

  @Override public Retrofit get() {
    return provide();
  }

  public Retrofit provide() {
    Retrofit result =
        module.mapsRetrofit(
            client.get());
    // Enforces the non-null provider contract.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Retrofit> create(NetworkModule module,
      Provider<OkHttpClient> client) {
    return new RetrofitFactory(module, client);
  }
}
