/*
 * Wraps ChatModule2's SyncState provider in a Dagger Factory that asks the module on every get and
 * rejects a null result.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.repository.SyncState;

import dagger.internal.Factory;

/**
 * Dagger factory for the reply repository's SyncState, made by ChatModule2.
 */
public final class ChatMessageMapperFactory implements Factory<SyncState> {
  private final ChatModule2 module;

  public ChatMessageMapperFactory(ChatModule2 module) {
    // Checked only when assertions are enabled; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public SyncState get() {
    SyncState provided = module.provideChatState();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SyncState> create(ChatModule2 module) {
    return new ChatMessageMapperFactory(module);
  }
}
