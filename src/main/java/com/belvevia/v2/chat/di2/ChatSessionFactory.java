/*
 * Dagger factory for ReplyRepository: get() gathers the API, the reply change subject, the sync
 * state and the sync subject from its providers. It passes them to ChatModule2.provideChatSession,
 * which adds one reply to the new repository.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.api.ChatApi;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.repository.SyncState;
import com.belvevia.v2.observable.ListChange;

import dagger.internal.Factory;
import javax.inject.Provider;
import rx.subjects.Subject;

public final class ChatSessionFactory implements Factory<ReplyRepository> {
  private final ChatModule2 module;
  private final Provider<ChatApi> chatApiHolderProvider;
  private final Provider<Subject<ListChange<RemoteReply>, ListChange<RemoteReply>>> remoteReplyListChangiSubjectProvider;
  private final Provider<SyncState> remoteReplySyncStateProvider;
  private final Provider<Subject<SyncState, SyncState>> remoteReplySyncSubjectProvider;

  /**
   * Stores the module and the four providers; the asserts check for null only when assertions are
   * enabled.
   */
  public ChatSessionFactory(ChatModule2 module, Provider<ChatApi> chatApiHolderProvider, Provider<Subject<ListChange<RemoteReply>, ListChange<RemoteReply>>> remoteReplyListChangiSubjectProvider, Provider<SyncState> remoteReplySyncStateProvider, Provider<Subject<SyncState, SyncState>> remoteReplySyncSubjectProvider) {

    assert module != null;
    this.module = module;
    assert chatApiHolderProvider != null;
    this.chatApiHolderProvider = chatApiHolderProvider;
    assert remoteReplyListChangiSubjectProvider != null;
    this.remoteReplyListChangiSubjectProvider = remoteReplyListChangiSubjectProvider;
    assert remoteReplySyncStateProvider != null;
    this.remoteReplySyncStateProvider = remoteReplySyncStateProvider;
    assert remoteReplySyncSubjectProvider != null;
    this.remoteReplySyncSubjectProvider = remoteReplySyncSubjectProvider;
  }

  @Override
  public ReplyRepository get() {
    // The ChatApi provider is wrapped in a DoubleCheckLazy, so the API is not requested until the
    // repository first calls get() on it, and that Lazy then caches it. The other three providers
    // are queried right away, and each call here makes a new Lazy.
    ReplyRepository provided = module.provideChatSession(
          dagger.internal.DoubleCheckLazy.create(chatApiHolderProvider), remoteReplyListChangiSubjectProvider.get(), remoteReplySyncStateProvider.get(), remoteReplySyncSubjectProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static alternative to the constructor, returning the factory through its Factory interface.
   */
  public static Factory<ReplyRepository> create(ChatModule2 module, Provider<ChatApi> chatApiHolderProvider, Provider<Subject<ListChange<RemoteReply>, ListChange<RemoteReply>>> remoteReplyListChangiSubjectProvider, Provider<SyncState> remoteReplySyncStateProvider, Provider<Subject<SyncState, SyncState>> remoteReplySyncSubjectProvider) {
    return new ChatSessionFactory(module, chatApiHolderProvider, remoteReplyListChangiSubjectProvider, remoteReplySyncStateProvider, remoteReplySyncSubjectProvider);
  }
}
