/*
 * Supplies a ReplyMapper by calling the argument-free ChatNetworkModule.provideReplyMapper on
 * every get(), and throws a NullPointerException if it returns null.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.ReplyMapper;

import dagger.internal.Factory;

public final class ChatModelProvider implements Factory<ReplyMapper> {
  private final ChatNetworkModule module;

  /**
   * A null module passes this check unless assertions are enabled.
   */
  public ChatModelProvider(ChatNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReplyMapper get() {
    ReplyMapper provided = module.provideReplyMapper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReplyMapper> create(ChatNetworkModule module) {
    return new ChatModelProvider(module);
  }
}
