/*
 * Receives a Conversation response from the chat API, applies it to the shared ReplyRepository and
 * updates the StatusAware model it holds. Success and failure both clear the session's syncing
 * flag, publish the state and set the model's display status to INVALID. A failure also pushes
 * this subscriber, together with its own Observable, back onto eventSubject for a retry.
 */
package com.belvevia.v2.chat.net;

import com.belvevia.v2.chat.model.ReplyMapper;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.StatusAware;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.retrofit.chat.model.Conversation;

import rx.Observable;
import rx.Observer;
import rx.subjects.Subject;

import java.util.List;

public class ConversationSyncSubscriber extends ChatModelHolder implements Observer<Conversation> {

    private final ReplyRepository chatSession;
    private final ReplyMapper replyStore;
    private final Subject<SyncRequest, SyncRequest> eventSubject;
    /**
     * Reported by isAvailable; ChatRequestSender sets it true for user sends and false for loading
     * or starting a conversation.
     */
    private final boolean refresh;
    private final Observable subscription;

    public ConversationSyncSubscriber(
            StatusAware status,
            ReplyRepository chatSession,
            ReplyMapper replyStore,
            Subject<SyncRequest, SyncRequest> eventSubject,
            boolean refresh,
            Observable subscription
    ) {
        super(status);

        this.chatSession = chatSession;
        this.replyStore = replyStore;
        this.eventSubject = eventSubject;
        this.refresh = refresh;
        this.subscription = subscription;
    }

    private void enqueueRetry(Observer callback) {
        this.eventSubject.onNext(new SyncRequest(this, callback, this.subscription));
    }

    private void removeLastConversation() {
        if (this.chatSession.size() > 0) {
            this.chatSession.remove(this.chatSession.size() - 1);
        }
    }

    @Override
    public boolean isAvailable() {
        return this.refresh;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable error) {
        setSyncStatus(StatusAware.NetworkStatus.SYNC_FAILED);
    }

    @Override
    public void onNext(final Conversation conversation) {
        onConversationSynced(conversation);
    }

    /**
     * If the response carries the session's current id, its replies are mapped and appended. Any
     * other id, including when the session has none yet, only replaces the session id. For
     * example, a session with no id that receives conversation c1 just records c1.
     */
    public void onConversationSynced(Conversation response) {
        setSyncStatus(StatusAware.NetworkStatus.SYNCED);

        if (response != null && response.getConversationId() != null) {
            if (this.chatSession.getConversationId() != null && this.chatSession.getConversationId().equals(response.getConversationId())) {
                List<RemoteReply> replies = this.replyStore.toReplies(response);
                this.chatSession.addAll(replies);
            } else {
                this.chatSession.setConversationId(response.getConversationId());
            }
        }
    }

    private void setSyncStatus(StatusAware.NetworkStatus networkPending) {
        this.chatSession.getState().setSyncing(false);
        this.chatSession.publishState();
        getModel().setNetworkStatus(networkPending);
        getModel().setDisplayStatus(StatusAware.DisplayStatus.INVALID);
        if (networkPending == StatusAware.NetworkStatus.SYNC_FAILED) {
            // The retry reuses the same Observable, so whoever consumes eventSubject can
            // resubscribe it with this subscriber as the callback.
            enqueueRetry(this);
        }
        removeLastConversation();
    }
}
