/*
 * Supplies the List of Integer from ChatHistoryModule.provideSelectedChatItems, calling the module
 * on every get and throwing a NullPointerException instead of returning null.
 */
package com.belvevia.v2.di.module;

import com.belvevia.v2.chat.di2.ChatHistoryModule;

import dagger.internal.Factory;

import java.util.List;

/**
 * Dagger factory for ChatHistoryModule.provideSelectedChatItems.
 */
public final class ChatHistoryModule_ProvideSelectedChatItemsFactory implements Factory<List<Integer>> {
  private final ChatHistoryModule module;

  public ChatHistoryModule_ProvideSelectedChatItemsFactory(ChatHistoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public List<Integer> get() {
    // Nothing is kept here, so whether the selection is shared between gets depends on the module
    // returning the same list.
    List<Integer> provided = module.provideSelectedChatItems();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<List<Integer>> create(ChatHistoryModule module) {
    return new ChatHistoryModule_ProvideSelectedChatItemsFactory(module);
  }
}
