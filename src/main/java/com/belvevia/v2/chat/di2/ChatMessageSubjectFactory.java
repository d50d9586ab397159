/*
 * Supplies a Subject carrying NetworkStatus values, taken from NetworkModule.chatMessageSubject();
 * the factory keeps no state, so each get() returns a fresh PublishSubject, and its subscribers
 * see only values pushed after they subscribe.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.net.ChatChannelListener.NetworkStatus;

import dagger.internal.Factory;
import rx.subjects.Subject;

public final class ChatMessageSubjectFactory implements
    Factory<Subject<NetworkStatus, NetworkStatus>> {
  private final NetworkModule module;

  public ChatMessageSubjectFactory(NetworkModule module) {
    // Enforced only when assertions are enabled; a null module otherwise fails in provide().
    assert module != null;
    this.module = module;
  }

  @Override public Subject<NetworkStatus, NetworkStatus> get() {
    return provide();
  }

  public Subject<NetworkStatus, NetworkStatus> provide() {
    Subject<NetworkStatus, NetworkStatus> result = module.chatMessageSubject();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Subject<NetworkStatus, NetworkStatus>> create(
      NetworkModule module) {
    return new ChatMessageSubjectFactory(module);
  }
}
