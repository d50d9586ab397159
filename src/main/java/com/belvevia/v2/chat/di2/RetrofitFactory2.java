/*
 * Supplies a Retrofit instance by passing an OkHttpClient and an EnvironmentConfig, each from its
 * provider, to NetworkModule.retrofit. Both inputs are resolved on every get. When the config
 * provider is a ConfigFactory, each get therefore also reads the properties file again.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.config.EnvironmentConfig;
import retrofit2.Retrofit;

public final class RetrofitFactory2 implements dagger.internal.Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<okhttp3.OkHttpClient> httpClientProvider;

  private final javax.inject.Provider<EnvironmentConfig> configProvider;

  public RetrofitFactory2(NetworkModule module, javax.inject.Provider<okhttp3.OkHttpClient> httpClientProvider,
      javax.inject.Provider<EnvironmentConfig> configProvider) {
    assert module != null;
    this.module = module;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  public Retrofit provideRetrofit() {
    // The client is resolved before the config. A null Retrofit from the module raises a
    // NullPointerException, so no half-built client reaches callers.
    Retrofit provided = module.retrofit(httpClientProvider.get(), configProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<Retrofit> create(NetworkModule module,
      javax.inject.Provider<okhttp3.OkHttpClient> httpClientProvider,
      javax.inject.Provider<EnvironmentConfig> configProvider) {
    return new RetrofitFactory2(module, httpClientProvider, configProvider);
  }
}
