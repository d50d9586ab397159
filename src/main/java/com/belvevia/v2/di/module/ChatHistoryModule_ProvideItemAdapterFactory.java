/*
 * Builds the MessageProvider for chat history by passing ChatHistoryModule.provideItemAdapter a
 * ChatListAdapter, a ViewTypeRegistry and a ChatListDelegate. The three inputs come from providers
 * held since construction and are fetched again on each get, in the order data source, registry,
 * delegate. No result is cached, and a null from the module becomes a NullPointerException.
 */
package com.belvevia.v2.di.module;

import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.core.ui.adapter.ViewTypeRegistry;
import com.belvevia.v2.history.adapter.ChatListAdapter;
import com.belvevia.v2.history.adapter.delegate.ChatListDelegate;
import com.belvevia.v2.chat.di2.ChatHistoryModule;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for ChatHistoryModule.provideItemAdapter.
 */
public final class ChatHistoryModule_ProvideItemAdapterFactory implements Factory<MessageProvider> {
  private final ChatHistoryModule module;
  private final Provider<ChatListAdapter> dataSourceProvider;
  private final Provider<ViewTypeRegistry> registryProvider;
  private final Provider<ChatListDelegate> delegateProvider;

  /**
   * The constructor asserts each argument is non-null as it stores it; create goes through this
   * same constructor.
   */
  public ChatHistoryModule_ProvideItemAdapterFactory(ChatHistoryModule module, Provider<ChatListAdapter> dataSourceProvider,
      Provider<ViewTypeRegistry> registryProvider, Provider<ChatListDelegate> delegateProvider) {
    assert module != null;
    this.module = module;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert registryProvider != null;
    this.registryProvider = registryProvider;
    assert delegateProvider != null;
    this.delegateProvider = delegateProvider;
  }

  @Override
  public MessageProvider get() {
    // Each call gathers a new set of arguments, so with unscoped providers two gets can pass the
    // module different adapter instances.
    MessageProvider provided = module.provideItemAdapter(dataSourceProvider.get(), registryProvider.get(), delegateProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MessageProvider> create(ChatHistoryModule module, Provider<ChatListAdapter> dataSourceProvider,
      Provider<ViewTypeRegistry> registryProvider, Provider<ChatListDelegate> delegateProvider) {
    return new ChatHistoryModule_ProvideItemAdapterFactory(module, dataSourceProvider, registryProvider, delegateProvider);
  }
}
