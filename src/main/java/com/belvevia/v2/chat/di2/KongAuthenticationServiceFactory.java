/*
 * Produces the KongAuthenticationService: each get() takes the current OkHttpClient and
 * EnvironmentConfig from their providers and hands them to
 * NetworkModule.kongAuthenticationService(), which builds a Retrofit instance on the config's Kong
 * base URL with Gson conversion and RxJava call adapting.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class KongAuthenticationServiceFactory
    implements Factory<KongAuthenticationService> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> client;
  private final Provider<EnvironmentConfig> config;

  public KongAuthenticationServiceFactory(NetworkModule module, Provider<OkHttpClient> client,
      Provider<EnvironmentConfig> config) {
    assert module != null;
    this.module = module;
    assert client != null;
    this.client = client;
    assert config != null;
    this.config = config;
  }

  @Override public KongAuthenticationService get() {
    return provide();
  }

  public KongAuthenticationService provide() {
    // The client is fetched before the config, matching the module method's parameter order; if
    // either provider throws, creation stops before the module is called.
    KongAuthenticationService result =
        module.kongAuthenticationService(
            client.get(),
            config.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<KongAuthenticationService> create(NetworkModule module,
      Provider<OkHttpClient> client,
      Provider<EnvironmentConfig> config) {
    return new KongAuthenticationServiceFactory(module, client, config);
  }
}
