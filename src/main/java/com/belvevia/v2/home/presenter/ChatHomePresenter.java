/*
 * Drives the chat home screen. While a view is attached it listens to reply-list changes from the
 * repository and to sync requests on a shared subject, and it sets the greeting, text animation
 * and heart pulse through the view. With a stored conversation id, attachView shows the greeting
 * at once. Otherwise it starts a conversation, hides the text and pulses until a reply is inserted
 * or the wait times out. detachView cancels the subscriptions that attachView and
 * startReplyTimeout opened.
 */
package com.belvevia.v2.home.presenter;

import com.belvevia.v2.chat.model.ElementMapper;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.StatusAware;
import com.belvevia.v2.chat.net.ChatSender;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.home.contract.HomeView;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.observable.ListChange;
import com.belvevia.v2.retrofit.general.GeneralApiService;

import java.util.concurrent.TimeUnit;

public class ChatHomePresenter extends com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter<HomeView> {

    private static final String TAG = ChatHomePresenter.class.getName();

    private final GeneralApiService apiClient;
    private final ReplyRepository chatManager;
    private final ElementMapper userAccount;
    private final ChatSender chatService;
    private final rx.subjects.Subject<SyncRequest, SyncRequest> chatEventBus;
    private final rx.Observable<MessageAlert> alertSubject;
    private final SchedulerProvider analytics;
    /**
     * Set in attachView. detachView calls isUnsubscribed on this field and on replySubscription
     * without a null check, so attachView must run before detachView.
     */
    private rx.Subscription loadSubscription;
    private rx.Subscription replySubscription;
    /**
     * Stays null unless attachView found no conversation id and called startReplyTimeout, which is
     * why detachView checks it for null.
     */
    private rx.Subscription timeoutSubscription;

    public ChatHomePresenter(final GeneralApiService apiClient,
                             final ReplyRepository chatManager,
                             final ElementMapper userAccount,
                             final ChatSender chatService,
                             final rx.subjects.Subject<SyncRequest, SyncRequest> chatEventBus,
                             final rx.Observable<MessageAlert> alertSubject,
                             final SchedulerProvider analytics) {
        this.apiClient = apiClient;
        this.chatManager = chatManager;
        this.userAccount = userAccount;
        this.chatService = chatService;
        this.chatEventBus = chatEventBus;
        this.alertSubject = alertSubject;
        this.analytics = analytics;
    }

    @Override
    public void attachView(final HomeView view) {
        super.attachView(view);
        // Action1 is raw, so each change arrives as Object and is cast. The repository stream must
        // emit ListChange<RemoteReply>, or the cast throws ClassCastException.
        loadSubscription = chatManager.getChanges().subscribe(new rx.functions.Action1() {
            @Override
            public void call(final Object change) {
                onChatEvent((ListChange<RemoteReply>) change);
            }
        });

        replySubscription = chatEventBus.subscribe(new rx.functions.Action1() {
            @Override
            public void call(final Object request) {
                onRefreshEvent((SyncRequest) request);
            }
        });

        // A non-null, non-empty id means a conversation already exists, and an empty string is
        // treated like null. The greeting is then read from the repository item at position 1
        // instead of waiting for a reply.
        if ((chatManager.getConversationId() != null) && !"".equals(chatManager.getConversationId())) {
            getView().showSalutation(chatManager.getItem(1).getRemoteSpeakerOutput()
                    .getSpeakerStatement()
            );
            getView().animateTextIn();
            getView().stopHeartPulse();
        } else {
            startReplyTimeout();
            getView().hideText();
            getView().startHeartPulse();
        }
    }

    final void onChatEvent(final ListChange<RemoteReply> changes) {
        onRepliesChanged(changes);
    }

    private void onRefreshEvent(final SyncRequest request) {
        refreshChat();
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);
        if (!loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        if (!replySubscription.isUnsubscribed()) {
            replySubscription.unsubscribe();
        }
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
    }

    public void startReplyTimeout() {
        // timeout errors if no alert arrives within 30 seconds of subscribing or of the previous
        // alert, so any alert restarts the window. For example, an unrelated alert at second 20
        // moves the deadline to second 50. onError updates the view, so callbacks are moved to the
        // main-thread scheduler.
        timeoutSubscription = alertSubject.timeout(30L, TimeUnit.SECONDS)
                .observeOn(analytics.mainThread()).subscribe(new rx.Observer<MessageAlert>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on the timeout or on any upstream error. The view falls back to
                        // the default greeting and stops pulsing.
                        refreshChat();
                        timeoutSubscription.unsubscribe();
                    }

                    @Override
                    public void onNext(MessageAlert alert) {
                        if (alert.getConversationId().equals(chatManager.getConversationId())) {
                            chatService.loadConversation((StatusAware) null);
                            timeoutSubscription.unsubscribe();
                        }
                    }
                }
        );
        // Called after subscribing, so the alert listener is in place before the conversation
        // starts.
        chatService.startConversation(null);
    }

    private void hideTypingIndicator() {
        getView().showDefaultSalutation();
    }

    public void showSpeaker() {
        getView().openChat(chatManager.getConversationId());
    }

    private void onRepliesChanged(final ListChange<RemoteReply> changes) {
        // Only inserts change the view, and an insert must carry at least one item because get(0)
        // is read. Every other change type leaves the view as it is.
        switch (changes.getType()) {
            case INSERT:
                getView().showSalutation(changes.getItems().get(0).getRemoteSpeakerOutput()
                        .getSpeakerStatement());
                getView().animateTextIn();
                getView().stopHeartPulse();
                break;
            default:
                break;
        }
    }

    private void refreshChat() {
        hideTypingIndicator();
        getView().animateTextIn();
        getView().stopHeartPulse();
    }
}
