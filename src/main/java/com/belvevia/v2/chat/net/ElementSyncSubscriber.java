/*
 * Receives a single Element from the chat API, passes it to an ElementListener such as
 * AskAnswerHandler, and appends the mapped reply to the ReplyRepository. On success or failure,
 * the session's syncing flag is cleared and published, and the model is marked SYNCED or
 * SYNC_FAILED with display status INVALID. A failure also re-queues this subscriber with its
 * Observable on eventSubject.
 */
package com.belvevia.v2.chat.net;

import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.ReplyMapper;
import com.belvevia.v2.chat.model.StatusAware;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.retrofit.chat.model.Element;

import rx.Observable;
import rx.Observer;
import rx.subjects.Subject;

public class ElementSyncSubscriber extends ChatModelHolder implements Observer<Element> {

    private final String tag = getClass().getSimpleName();

    private final ReplyRepository chatSession;
    private final ReplyMapper replyFactory;
    private ElementListener listener;
    private final Subject<SyncRequest, SyncRequest> eventSubject;
    private final Observable subscription;

    public ElementSyncSubscriber(
            StatusAware status,
            ReplyRepository chatSession,
            ReplyMapper replyFactory,
            ElementListener listener,
            Subject<SyncRequest, SyncRequest> eventSubject,
            Observable subscription
    ) {
        super(status);

        this.chatSession = chatSession;
        this.replyFactory = replyFactory;
        this.listener = listener;
        this.eventSubject = eventSubject;
        this.subscription = subscription;
    }

    private void enqueueRetry(Observer<Element> callback) {
        this.eventSubject.onNext(new SyncRequest(this, callback, this.subscription));
    }

    // Every element is currently accepted.
    private boolean isValid(Element response) {
        return true;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable error) {
        setSyncStatus(StatusAware.NetworkStatus.SYNC_FAILED);
    }

    @Override
    public void onNext(final Element response) {
        onElementSynced(response);
    }

    /**
     * The listener is called before the null check, so it receives the element even when it is
     * null. The reply is added for any non-null element, since isValid accepts everything.
     */
    public void onElementSynced(Element response) {
        setSyncStatus(StatusAware.NetworkStatus.SYNCED);
        this.listener.onElement(response);

        if (response != null && isValid(response)) {
            RemoteReply reply = replyFactory.toReply(response);
            this.chatSession.add(reply);
        }
    }

    private void setSyncStatus(StatusAware.NetworkStatus networkPending) {
        this.chatSession.getState().setSyncing(false);
        this.chatSession.publishState();
        getModel().setNetworkStatus(networkPending);
        getModel().setDisplayStatus(StatusAware.DisplayStatus.INVALID);
        if (networkPending == StatusAware.NetworkStatus.SYNC_FAILED) {
            enqueueRetry(this);
        }
    }
}
