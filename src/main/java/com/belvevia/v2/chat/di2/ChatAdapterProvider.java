package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.adapter.AdapterConfig;
import com.belvevia.core.ui.adapter.MessageAdapter;
import com.belvevia.v2.chat.adapter.ChatItemFactory;
import com.belvevia.v2.chat.model.ChatItem;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MessageAdapter<ChatItem>, built from an adapter config and an item factory.
 */
public final class ChatAdapterProvider implements Factory<MessageAdapter<ChatItem>> {
  private final ChatModule module;

  private final Provider<AdapterConfig> adapterConfig;

  private final Provider<ChatItemFactory> itemFactory;

  public ChatAdapterProvider(
      ChatModule module,
      Provider<AdapterConfig> adapterConfig,
      Provider<ChatItemFactory> itemFactory) {
    assert module != null;
    this.module = module;
    assert adapterConfig != null;
    this.adapterConfig = adapterConfig;
    assert itemFactory != null;
    this.itemFactory = itemFactory;
  }

  @Override
  public MessageAdapter<ChatItem> get() {
    // Each call resolves both providers and builds a new adapter unless the binding is scoped.
    MessageAdapter<ChatItem> provided = module.createAdapter(adapterConfig.get(), itemFactory.get());
    // A null adapter breaks the non-@Nullable contract and is reported here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MessageAdapter<ChatItem>> create(
      ChatModule module,
      Provider<AdapterConfig> adapterConfig,
      Provider<ChatItemFactory> itemFactory) {
    return new ChatAdapterProvider(module, adapterConfig, itemFactory);
  }
}
