package com.belvevia.v2.chat.di2;

import com.belvevia.v2.config.EnvironmentConfig;
import retrofit2.Retrofit;

/**
 * Builds Retrofit from the HTTP client and environment config; both are resolved on every call.
 */
public final class RetrofitFactory2 implements b.a.b_2<Retrofit> {
  private final NetworkModule module;

  private final c.a.a_2<e.w> httpClientProvider;

  private final c.a.a_2<EnvironmentConfig> configProvider;

  public RetrofitFactory2(NetworkModule module, c.a.a_2<e.w> httpClientProvider,
      c.a.a_2<EnvironmentConfig> configProvider) {
    assert module != null;
    this.module = module;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit b() {
    return provideRetrofit();
  }

  public Retrofit provideRetrofit() {
    // The config supplies server settings, so a config built from an empty Properties object flows
    // straight into this Retrofit.
    Retrofit provided = module.retrofit(httpClientProvider.b(), configProvider.b());
    // Fails injection outright if the module cannot build a Retrofit.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<Retrofit> create(NetworkModule module,
      c.a.a_2<e.w> httpClientProvider,
      c.a.a_2<EnvironmentConfig> configProvider) {
    return new RetrofitFactory2(module, httpClientProvider, configProvider);
  }
}
