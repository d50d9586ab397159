/*
 * Groups the chat's shared reactive parts: the SyncRequest subject that carries queued and retried
 * requests, a subject of channel network statuses, and the holder of one pending request with its
 * error message. All three come in through the constructor and are only read afterwards.
 */
package com.belvevia.v2.chat.net;

import rx.subjects.Subject;

public class ChatSubjects {

    private final Subject<SyncRequest, SyncRequest> requestSubject;
    private final Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> replySubject;
    private final PendingRequestHolder pendingRequest;

    public ChatSubjects(
            Subject<SyncRequest, SyncRequest> requestSubject,
            Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> replySubject,
            PendingRequestHolder pendingRequest) {
        this.requestSubject = requestSubject;
        this.replySubject = replySubject;
        this.pendingRequest = pendingRequest;
    }

    public PendingRequestHolder getPendingRequest() {
        return pendingRequest;
    }

    public Subject<SyncRequest, SyncRequest> getRequestSubject() {
        return requestSubject;
    }

    public Subject<ChatChannelListener.NetworkStatus, ChatChannelListener.NetworkStatus> getReplySubject() {
        return replySubject;
    }
}
