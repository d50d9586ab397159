/*
 * Dagger factory that builds a ChatSubjects from three providers, one per constructor argument.
 * Each get call asks every provider again, so whether callers share the same subjects depends on
 * how those providers are scoped.
 */
package com.belvevia.v2.chat.net;

public final class ChatSubjectsFactory implements dagger.internal.Factory<ChatSubjects> {

    private final javax.inject.Provider<rx.subjects.Subject<SyncRequest, SyncRequest>> requestSubject;
    private final javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus,
            ChatChannelListener.NetworkStatus>>
            replySubject;
    private final javax.inject.Provider<PendingRequestHolder> pendingRequest;

    /**
     * Static entry point with the constructor's arguments, returning the new factory typed as a
     * Dagger Factory.
     */
    public static dagger.internal.Factory<ChatSubjects> create(javax.inject.Provider<rx.subjects.Subject<SyncRequest,
            SyncRequest>> requestSubject,
                                                     javax.inject.Provider<rx.subjects.Subject
                                                             <ChatChannelListener.NetworkStatus,
                                                             ChatChannelListener.NetworkStatus>>
                                                             replySubject,
                                                     javax.inject.Provider<PendingRequestHolder>
                                                             pendingRequest) {
        return new ChatSubjectsFactory(requestSubject, replySubject, pendingRequest);
    }

    public ChatSubjectsFactory(javax.inject.Provider<rx.subjects.Subject<SyncRequest, SyncRequest> >
                                        requestSubject,
                                javax.inject.Provider<rx.subjects.Subject<ChatChannelListener.NetworkStatus,
                                        ChatChannelListener.NetworkStatus>> replySubject,
                                javax.inject.Provider<PendingRequestHolder> pendingRequest) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails later, when createSubjects calls get on it.
        assert requestSubject != null;
        this.requestSubject = requestSubject;
        assert replySubject != null;
        this.replySubject = replySubject;
        assert pendingRequest != null;
        this.pendingRequest = pendingRequest;
    }

    @Override
    public ChatSubjects get() {
        // Delegates to createSubjects, so both entry points build a new ChatSubjects on each call.
        return createSubjects();
    }

    public ChatSubjects createSubjects() {
        return new ChatSubjects(
                requestSubject.get(),
                replySubject.get(),
                pendingRequest.get());
    }

}
