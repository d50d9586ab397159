/*
 * Dagger factory for ReplyNodeSynchronizer: get() resolves the node and reply repositories from
 * their providers and hands both to ChatModule2.provideChatPresenter.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.repository.ChatNodeRepository;
import com.belvevia.v2.chat.repository.ReplyNodeSynchronizer;
import com.belvevia.v2.chat.repository.ReplyRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatPresenterFactory implements Factory<ReplyNodeSynchronizer> {
  private final ChatModule2 module;
  private final Provider<ChatNodeRepository> messageStoreProvider;
  private final Provider<ReplyRepository> sessionProvider;

  /**
   * The asserts run only when the JVM has assertions enabled, so a null argument can otherwise
   * pass here and fail later in get().
   */
  public ChatPresenterFactory(ChatModule2 module, Provider<ChatNodeRepository> messageStoreProvider, Provider<ReplyRepository> sessionProvider) {

    assert module != null;
    this.module = module;
    assert messageStoreProvider != null;
    this.messageStoreProvider = messageStoreProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ReplyNodeSynchronizer get() {
    // Both providers are queried on every call, so whether the repositories are shared depends on
    // how those providers are scoped. A null result becomes a NullPointerException.
    ReplyNodeSynchronizer provided = module.provideChatPresenter(messageStoreProvider.get(), sessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReplyNodeSynchronizer> create(ChatModule2 module, Provider<ChatNodeRepository> messageStoreProvider, Provider<ReplyRepository> sessionProvider) {
    return new ChatPresenterFactory(module, messageStoreProvider, sessionProvider);
  }
}
