/*
 * Turns the mutable chat item ArrayList into a read-only List<ChatItem> by passing it to
 * ChatModule.unmodifiableList, and rejects a null result.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.ChatItem;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessagesProvider implements Factory<List<ChatItem>> {
  private final ChatModule module;

  private final Provider<ArrayList<ChatItem>> messages;

  public ChatMessagesProvider(
      ChatModule module, Provider<ArrayList<ChatItem>> messages) {
    assert module != null;
    this.module = module;
    assert messages != null;
    this.messages = messages;
  }

  @Override
  public List<ChatItem> get() {
    // Collections.unmodifiableList wraps the list without copying it, so later changes to the
    // ArrayList show through the returned view, while writes through the view throw
    // UnsupportedOperationException.
    List<ChatItem> provided = module.unmodifiableList(messages.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<List<ChatItem>> create(
      ChatModule module, Provider<ArrayList<ChatItem>> messages) {
    return new ChatMessagesProvider(module, messages);
  }
}
