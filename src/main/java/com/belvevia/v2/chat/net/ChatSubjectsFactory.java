package com.belvevia.v2.chat.net;

/**
 * Factory that builds ChatSubjects from three providers.
 */
public final class ChatSubjectsFactory implements b.a.b_2<ChatSubjects> {

    private final c.a.a_2<h.h.b_2<SyncRequest, SyncRequest>> requestSubject;
    private final c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus,
            ChatChannelListener.NetworkStatus>>
            replySubject;
    private final c.a.a_2<PendingRequestHolder> pendingRequest;

    public static b.a.b_2<ChatSubjects> create(c.a.a_2<h.h.b_2<SyncRequest,
            SyncRequest>> requestSubject,
                                                     c.a.a_2<h.h.b_2
                                                             <ChatChannelListener.NetworkStatus,
                                                             ChatChannelListener.NetworkStatus>>
                                                             replySubject,
                                                     c.a.a_2<PendingRequestHolder>
                                                             pendingRequest) {
        return new ChatSubjectsFactory(requestSubject, replySubject, pendingRequest);
    }

    public ChatSubjectsFactory(c.a.a_2<h.h.b_2<SyncRequest, SyncRequest> >
                                        requestSubject,
                                c.a.a_2<h.h.b_2<ChatChannelListener.NetworkStatus,
                                        ChatChannelListener.NetworkStatus>> replySubject,
                                c.a.a_2<PendingRequestHolder> pendingRequest) {
        // Asserts only run when assertions are enabled; without them a null provider fails later,
        // in createSubjects.
        assert requestSubject != null;
        this.requestSubject = requestSubject;
        assert replySubject != null;
        this.replySubject = replySubject;
        assert pendingRequest != null;
        this.pendingRequest = pendingRequest;
    }

    @Override
    public ChatSubjects b() {
        return createSubjects();
    }

    public ChatSubjects createSubjects() {
        return new ChatSubjects(
                requestSubject.b(),
                replySubject.b(),
                pendingRequest.b());
    }

}
