/*
 * Supplies a ReplySyncHandler by resolving a ReplyRepository and a ChatSender and passing both to
 * ChatNetworkModule.provideReplySyncHandler, failing with a NullPointerException if the module
 * returns null.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.net.ChatSender;
import com.belvevia.v2.chat.net.ReplySyncHandler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatRepositoryProvider implements Factory<ReplySyncHandler> {
  private final ChatNetworkModule module;

  private final Provider<ReplyRepository> chatStore;

  /**
   * This provider is resolved on each get(); if it is ChatServiceProvider, each call also resolves
   * that factory's eight dependencies and asks the module for a sender.
   */
  private final Provider<ChatSender> chatService;

  public ChatRepositoryProvider(
      ChatNetworkModule module,
      Provider<ReplyRepository> chatStore,
      Provider<ChatSender> chatService) {
    // These asserts fire only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert chatStore != null;
    this.chatStore = chatStore;
    assert chatService != null;
    this.chatService = chatService;
  }

  @Override
  public ReplySyncHandler get() {
    ReplySyncHandler provided = module.provideReplySyncHandler(chatStore.get(), chatService.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReplySyncHandler> create(
      ChatNetworkModule module,
      Provider<ReplyRepository> chatStore,
      Provider<ChatSender> chatService) {
    return new ChatRepositoryProvider(module, chatStore, chatService);
  }
}
