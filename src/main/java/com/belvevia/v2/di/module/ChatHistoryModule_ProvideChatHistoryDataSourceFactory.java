/*
 * Builds the ChatListAdapter by handing the module a list of chat items taken from itemsProvider.
 * Nothing is cached, so each get calls both the provider and the module again.
 */
package com.belvevia.v2.di.module;

import com.belvevia.v2.history.adapter.ChatListAdapter;
import com.belvevia.v2.history.model.ChatListItem;
import com.belvevia.v2.chat.di2.ChatHistoryModule;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

/**
 * Dagger factory for ChatHistoryModule.provideChatHistoryDataSource.
 */
public final class ChatHistoryModule_ProvideChatHistoryDataSourceFactory implements Factory<ChatListAdapter> {
  private final ChatHistoryModule module;
  private final Provider<ArrayList<ChatListItem>> itemsProvider;

  public ChatHistoryModule_ProvideChatHistoryDataSourceFactory(ChatHistoryModule module, Provider<ArrayList<ChatListItem>> itemsProvider) {
    assert module != null;
    this.module = module;
    assert itemsProvider != null;
    this.itemsProvider = itemsProvider;
  }

  @Override
  public ChatListAdapter get() {
    // The items are fetched first and passed straight in. A null adapter from the module ends in a
    // NullPointerException instead of being returned.
    ChatListAdapter provided = module.provideChatHistoryDataSource(itemsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shortcut to the constructor.
   */
  public static Factory<ChatListAdapter> create(ChatHistoryModule module, Provider<ArrayList<ChatListItem>> itemsProvider) {
    return new ChatHistoryModule_ProvideChatHistoryDataSourceFactory(module, itemsProvider);
  }
}
