/*
 * Supplies the ArrayList of chat history rows from ChatHistoryModule.provideChatItems, calling the
 * module on each get. A null list throws a NullPointerException.
 */
package com.belvevia.v2.di.module;

import com.belvevia.v2.history.model.ChatListItem;
import com.belvevia.v2.chat.di2.ChatHistoryModule;

import dagger.internal.Factory;

import java.util.ArrayList;

/**
 * Dagger factory for ChatHistoryModule.provideChatItems.
 */
public final class ChatHistoryModule_ProvideChatItemsFactory implements Factory<ArrayList<ChatListItem>> {
  private final ChatHistoryModule module;

  public ChatHistoryModule_ProvideChatItemsFactory(ChatHistoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ArrayList<ChatListItem> get() {
    // This factory keeps no copy, so whether every get returns the same list, which the data
    // source factory would then share, is up to the module.
    ArrayList<ChatListItem> provided = module.provideChatItems();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ArrayList<ChatListItem>> create(ChatHistoryModule module) {
    return new ChatHistoryModule_ProvideChatItemsFactory(module);
  }
}
