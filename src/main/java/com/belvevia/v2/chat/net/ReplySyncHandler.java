/*
 * Watches the ReplyRepository's change stream and, for each inserted or updated reply, asks every
 * response still PENDING to send itself through the ChatSender. The subscription is made in the
 * constructor and is not disposed anywhere in this class.
 */
package com.belvevia.v2.chat.net;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.StatusAware;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.observable.ListChange;

public class ReplySyncHandler {

    private final ReplyRepository chatSession;
    private final ChatSender chatSender;

    public ReplySyncHandler(ReplyRepository chatSession, ChatSender chatSender) {
        this.chatSession = chatSession;
        this.chatSender = chatSender;
        this.chatSession.getChanges().subscribe(ReplyUpdateAction.create(this));
    }

    final void onReplyEvent(ListChange change) {
        handleReplyEvent(change);
    }

    /**
     * Only INSERT and UPDATE act; other change types fall through. A response whose status is
     * still PENDING at a later update is sent again.
     */
    private void handleReplyEvent(ListChange<RemoteReply> change) {
        switch (change.getType()) {
            case INSERT:
                for (RemoteReply reply : change.getItems()) {
                    sendPendingResponses(reply);
                }
                break;
            case UPDATE:
                for (RemoteReply reply : change.getItems()) {
                    sendPendingResponses(reply);
                }
                break;
        }
    }

    private void sendPendingResponses(RemoteReply remoteReply) {
        if (remoteReply != null) {
            for (ChatMessage message : remoteReply.getResponses()) {
                if (message.getNetworkStatus() == StatusAware.NetworkStatus.PENDING) {
                    message.executeNetworkRequest(chatSender);
                }
            }
        }
    }
}
