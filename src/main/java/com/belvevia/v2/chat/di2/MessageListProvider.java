/*
 * Supplies a mutable ArrayList<ChatItem>, the type that ChatControllerProvider and
 * ChatMessagesProvider take, from ChatModule.newMessageList, and rejects a null result.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.ChatItem;

import dagger.internal.Factory;

import java.util.ArrayList;

public final class MessageListProvider implements Factory<ArrayList<ChatItem>> {
  private final ChatModule module;

  public MessageListProvider(ChatModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ArrayList<ChatItem> get() {
    // With ChatModule as shown, each call returns a new empty list, so sharing one list needs
    // scoping outside this class.
    ArrayList<ChatItem> provided = module.newMessageList();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ArrayList<ChatItem>> create(ChatModule module) {
    return new MessageListProvider(module);
  }
}
