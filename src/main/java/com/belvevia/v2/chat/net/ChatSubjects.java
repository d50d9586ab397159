package com.belvevia.v2.chat.net;

import h.h.b_2;

/**
 * Groups the shared retry-request subject, the connectivity-status subject and the pending-request
 * holder.
 */
public class ChatSubjects {

    private final b_2<SyncRequest, SyncRequest> requestSubject;
    private final b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> replySubject;
    private final PendingRequestHolder pendingRequest;

    public ChatSubjects(
            b_2<SyncRequest, SyncRequest> requestSubject,
            b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> replySubject,
            PendingRequestHolder pendingRequest) {
        this.requestSubject = requestSubject;
        this.replySubject = replySubject;
        this.pendingRequest = pendingRequest;
    }

    public PendingRequestHolder getPendingRequest() {
        return pendingRequest;
    }

    public b_2<SyncRequest, SyncRequest> getRequestSubject() {
        return requestSubject;
    }

    public b_2<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> getReplySubject() {
        return replySubject;
    }
}
