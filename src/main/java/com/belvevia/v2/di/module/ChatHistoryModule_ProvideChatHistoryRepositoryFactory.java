/*
 * Hands out the ChatListMapper that ChatHistoryModule.provideChatHistoryRepository returns, asking
 * the module again on every get and rejecting a null result.
 */
package com.belvevia.v2.di.module;

import com.belvevia.v2.history.mapper.ChatListMapper;
import com.belvevia.v2.chat.di2.ChatHistoryModule;

import dagger.internal.Factory;

/**
 * Dagger factory for ChatHistoryModule.provideChatHistoryRepository.
 */
public final class ChatHistoryModule_ProvideChatHistoryRepositoryFactory implements Factory<ChatListMapper> {
  private final ChatHistoryModule module;

  public ChatHistoryModule_ProvideChatHistoryRepositoryFactory(ChatHistoryModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChatListMapper get() {
    // No caching here: whether callers share one mapper depends only on what the module returns
    // each time.
    ChatListMapper provided = module.provideChatHistoryRepository();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static Factory<ChatListMapper> create(ChatHistoryModule module) {
    return new ChatHistoryModule_ProvideChatHistoryRepositoryFactory(module);
  }
}
