/*
 * Creates the ConsultationService by drawing an OkHttpClient and an EnvironmentConfig from their
 * providers and passing them to NetworkModule.consultationService(), which builds a fresh Retrofit
 * instance on the config's main base URL for each call.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.retrofit.general.ConsultationService;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ConsultationServiceFactory implements Factory<ConsultationService> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> client;
  private final Provider<EnvironmentConfig> config;

  public ConsultationServiceFactory(NetworkModule module, Provider<OkHttpClient> client,
      Provider<EnvironmentConfig> config) {
    assert module != null;
    this.module = module;
    assert client != null;
    this.client = client;
    assert config != null;
    this.config = config;
  }

  @Override public ConsultationService get() {
    return provide();
  }

  public ConsultationService provide() {
    // Unlike the chat-script and Kong services, the module builds this one without the RxJava call
    // adapter, so its interface methods rely on Retrofit's built-in call adapters.
    ConsultationService result =
        module.consultationService(
            client.get(),
            config.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<ConsultationService> create(NetworkModule module,
      Provider<OkHttpClient> client,
      Provider<EnvironmentConfig> config) {
    return new ConsultationServiceFactory(module, client, config);
  }
}
