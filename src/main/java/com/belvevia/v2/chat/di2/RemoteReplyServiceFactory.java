/*
 * Adapts ChatModule2.provideChatService to Dagger's Factory interface, asking the module again on
 * every get.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.net.UriParser;

import dagger.internal.Factory;

/**
 * Dagger factory for the UriParser that ChatModule2 makes.
 */
public final class RemoteReplyServiceFactory implements Factory<UriParser> {
  private final ChatModule2 module;

  public RemoteReplyServiceFactory(ChatModule2 module) {
    // Only checked when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UriParser get() {
    UriParser provided = module.provideChatService();
    // A null from the module becomes a NullPointerException here rather than a null passed on to
    // the UriParser's users.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UriParser> create(ChatModule2 module) {
    return new RemoteReplyServiceFactory(module);
  }
}
