/*
 * Builds the chat screen's MessageProvider<ChatItem> for injection: get() resolves the view-type
 * registry provider and then the item factory provider, passes both to ChatModule.createAdapter,
 * and rejects a null result.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.adapter.ViewTypeRegistry;
import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.v2.chat.adapter.ChatViewTypeModule;
import com.belvevia.v2.chat.model.ChatItem;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MessageProvider<ChatItem>, built from an adapter config and an item factory.
 */
public final class ChatAdapterProvider implements Factory<MessageProvider<ChatItem>> {
  private final ChatModule module;

  private final Provider<ViewTypeRegistry> adapterConfig;

  private final Provider<ChatViewTypeModule> itemFactory;

  public ChatAdapterProvider(
      ChatModule module,
      Provider<ViewTypeRegistry> adapterConfig,
      Provider<ChatViewTypeModule> itemFactory) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException only when get() calls it.
    assert module != null;
    this.module = module;
    assert adapterConfig != null;
    this.adapterConfig = adapterConfig;
    assert itemFactory != null;
    this.itemFactory = itemFactory;
  }

  @Override
  public MessageProvider<ChatItem> get() {
    // With ChatModule as shown, every get() call builds a new MessageProvider, because nothing is
    // cached in this class.
    MessageProvider<ChatItem> provided = module.createAdapter(adapterConfig.get(), itemFactory.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MessageProvider<ChatItem>> create(
      ChatModule module,
      Provider<ViewTypeRegistry> adapterConfig,
      Provider<ChatViewTypeModule> itemFactory) {
    return new ChatAdapterProvider(module, adapterConfig, itemFactory);
  }
}
