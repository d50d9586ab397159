/*
 * Dagger factory for the RemoteReply list change subject, the same type the reply repository
 * takes. get() delegates to ChatModule2.provideRemoteReplyTransformer and rejects a null result
 * with NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.observable.ListChange;

import dagger.internal.Factory;
import rx.subjects.Subject;

public final class RemoteReplyTransformerFactory implements Factory<Subject<ListChange<RemoteReply>, ListChange<RemoteReply>>> {
  private final ChatModule2 module;

  public RemoteReplyTransformerFactory(ChatModule2 module) {

    assert module != null;
    this.module = module;
  }

  @Override
  public Subject<ListChange<RemoteReply>, ListChange<RemoteReply>> get() {
    // Each call yields a new PublishSubject, so events sent to one subject never reach subscribers
    // of another.
    Subject<ListChange<RemoteReply>, ListChange<RemoteReply>> provided = module.provideRemoteReplyTransformer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Subject<ListChange<RemoteReply>, ListChange<RemoteReply>>> create(ChatModule2 module) {
    return new RemoteReplyTransformerFactory(module);
  }
}
