/*
 * Supplies the Subject of SyncRequest events from NetworkModule.chatEventSubject(); the factory
 * caches nothing and that method creates a new PublishSubject per call, so every get() on this
 * factory yields a separate subject.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.net.SyncRequest;

import dagger.internal.Factory;
import rx.subjects.Subject;

public final class ChatEventSubjectFactory implements Factory<Subject<SyncRequest, SyncRequest>> {
  private final NetworkModule module;

  public ChatEventSubjectFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public Subject<SyncRequest, SyncRequest> get() {
    return provide();
  }

  public Subject<SyncRequest, SyncRequest> provide() {
    Subject<SyncRequest, SyncRequest> result = module.chatEventSubject();
    // Enforces the non-null provider contract, turning a null into an immediate
    // NullPointerException instead of passing it to the consumer.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Subject<SyncRequest, SyncRequest>> create(NetworkModule module) {
    return new ChatEventSubjectFactory(module);
  }
}
