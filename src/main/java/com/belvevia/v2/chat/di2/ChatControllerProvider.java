/*
 * Creates the ChatNodeRepository by resolving a mutable ArrayList of chat items and an rx Subject
 * of ListChange events, then passing both to ChatModule.createChatController; a null repository is
 * rejected with a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.repository.ChatNodeRepository;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.observable.ListChange;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.ArrayList;

public final class ChatControllerProvider implements Factory<ChatNodeRepository> {
  private final ChatModule module;

  private final Provider<ArrayList<ChatItem>> messages;

  /**
   * This Subject both accepts and emits ListChange<ChatItem> values; the repository receives the
   * resolved subject, not this provider.
   */
  private final Provider<rx.subjects.Subject<ListChange<ChatItem>, ListChange<ChatItem>>>
      transform;

  public ChatControllerProvider(
      ChatModule module,
      Provider<ArrayList<ChatItem>> messages,
      Provider<rx.subjects.Subject<ListChange<ChatItem>, ListChange<ChatItem>>> transform) {
    assert module != null;
    this.module = module;
    assert messages != null;
    this.messages = messages;
    assert transform != null;
    this.transform = transform;
  }

  @Override
  public ChatNodeRepository get() {
    // The repository gets the raw ArrayList rather than the read-only view that
    // ChatMessagesProvider builds, so it holds a reference through which the list can be changed.
    ChatNodeRepository provided = module.createChatController(messages.get(), transform.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatNodeRepository> create(
      ChatModule module,
      Provider<ArrayList<ChatItem>> messages,
      Provider<rx.subjects.Subject<ListChange<ChatItem>, ListChange<ChatItem>>> transform) {
    return new ChatControllerProvider(module, messages, transform);
  }
}
