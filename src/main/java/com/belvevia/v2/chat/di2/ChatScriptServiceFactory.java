/*
 * Builds the ChatScriptService Retrofit client: on each get() it pulls an OkHttpClient and an
 * EnvironmentConfig from their providers and passes them to NetworkModule.chatScriptService(),
 * which binds the service to the config's chat-script base URL.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.retrofit.chat.api.ChatScriptService;

import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ChatScriptServiceFactory implements Factory<ChatScriptService> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> client;
  private final Provider<EnvironmentConfig> config;

  public ChatScriptServiceFactory(NetworkModule module, Provider<OkHttpClient> client,
      Provider<EnvironmentConfig> config) {
    assert module != null;
    this.module = module;
    assert client != null;
    this.client = client;
    assert config != null;
    this.config = config;
  }

  @Override public ChatScriptService get() {
    return provide();
  }

  public ChatScriptService provide() {
    // Both providers are queried on every call, so whether the client and config are shared
    // objects depends on how those providers are bound.
    ChatScriptService result =
        module.chatScriptService(
            client.get(),
            config.get());
    // A null from the module is reported at once rather than handed to the consumer.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<ChatScriptService> create(NetworkModule module,
      Provider<OkHttpClient> client,
      Provider<EnvironmentConfig> config) {
    return new ChatScriptServiceFactory(module, client, config);
  }
}
