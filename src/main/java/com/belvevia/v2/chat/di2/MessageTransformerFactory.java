/*
 * Dagger factory for the ChatItem change subject: each get() asks
 * ChatModule2.provideMessageTransformer for a fresh PublishSubject and throws NullPointerException
 * if the module returns null.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.observable.ListChange;

import dagger.internal.Factory;
import rx.subjects.Subject;

public final class MessageTransformerFactory implements Factory<Subject<ListChange<ChatItem>, ListChange<ChatItem>>> {
  private final ChatModule2 module;

  public MessageTransformerFactory(ChatModule2 module) {

    assert module != null;
    this.module = module;
  }

  @Override
  public Subject<ListChange<ChatItem>, ListChange<ChatItem>> get() {
    // No caching happens here, so two calls yield two unrelated subjects.
    Subject<ListChange<ChatItem>, ListChange<ChatItem>> provided = module.provideMessageTransformer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Subject<ListChange<ChatItem>, ListChange<ChatItem>>> create(ChatModule2 module) {
    return new MessageTransformerFactory(module);
  }
}
