/*
 * Builds the chat layer's objects from inputs passed in by the generated factories beside it,
 * which also reject a null result. The reply and attachment repositories get a lazily resolved
 * ChatApi plus change subjects made here. The synchronizer joins the node repository with the
 * reply repository.
 */
package com.belvevia.v2.chat.di2;

import android.net.Uri;

import com.belvevia.v2.api.ChatApi;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.input.TextInput;
import com.belvevia.v2.chat.model.output.TextOutput;
import com.belvevia.v2.chat.net.UriParser;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ChatNodeRepository;
import com.belvevia.v2.chat.repository.ReplyNodeSynchronizer;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.repository.SyncState;
import com.belvevia.v2.observable.ListChange;

import dagger.Lazy;
import rx.subjects.Subject;

public class ChatModule2 {

  /**
   * Builds a ReplyRepository from a lazily resolved API, its reply change subject, its sync state
   * and its sync subject, then adds one reply before returning it.
   */
  ReplyRepository provideChatSession(Lazy<ChatApi> chatApiHolder,
      Subject<ListChange<RemoteReply>, ListChange<RemoteReply>> remoteReplyListChangiSubject,
      SyncState remoteReplySyncState,
      Subject<SyncState, SyncState> remoteReplySyncSubject) {

    ReplyRepository repository = new ReplyRepository(chatApiHolder, remoteReplyListChangiSubject, remoteReplySyncState, remoteReplySyncSubject);

    // Seed the repository with an empty initial reply
    repository.add(new RemoteReply("", new TextOutput(null), new TextInput()));

    return repository;
  }

  AttachmentRepository provideUploadManager(Lazy<ChatApi> apiHolder,
      Subject<ListChange<Uri>, ListChange<Uri>> attachmentsSubject) {
    return new AttachmentRepository(apiHolder, attachmentsSubject);
  }

  /**
   * Each call creates a new PublishSubject, which passes on only the events emitted after a
   * subscriber joins. The three methods below build their subjects the same way, so two calls
   * never share a stream.
   */
  public Subject<ListChange<ChatItem>, ListChange<ChatItem>> provideMessageTransformer() {
    return rx.subjects.PublishSubject.create();
  }

  public Subject<ListChange<RemoteReply>, ListChange<RemoteReply>> provideRemoteReplyTransformer() {
    return rx.subjects.PublishSubject.create();
  }

  public Subject<ListChange<Uri>, ListChange<Uri>> provideUriTransformer() {
    return rx.subjects.PublishSubject.create();
  }

  public Subject<SyncState, SyncState> provideStateTransformer() {
    return rx.subjects.PublishSubject.create();
  }

  SyncState provideChatState() {
    return new SyncState();
  }

  UriParser provideChatService() {
    return new UriParser();
  }

  public ReplyNodeSynchronizer provideChatPresenter(ChatNodeRepository nodeRepository, ReplyRepository replyRepository) {
    return new ReplyNodeSynchronizer(nodeRepository, replyRepository);
  }
}
