/*
 * Dagger factory that hands out a PendingRequestHolder by delegating each get() to
 * NetworkModule.chatClient(), which builds a new holder on every call, and rejects a null result.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.net.PendingRequestHolder;

import dagger.internal.Factory;

public final class ChatClientFactory implements Factory<PendingRequestHolder> {
  private final NetworkModule module;

  public ChatClientFactory(NetworkModule module) {
    // Checked only when JVM assertions are enabled; otherwise a null module surfaces later as a
    // NullPointerException inside provide().
    assert module != null;
    this.module = module;
  }

  @Override public PendingRequestHolder get() {
    return provide();
  }

  public PendingRequestHolder provide() {
    PendingRequestHolder result = module.chatClient();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<PendingRequestHolder> create(NetworkModule module) {
    return new ChatClientFactory(module);
  }
}
