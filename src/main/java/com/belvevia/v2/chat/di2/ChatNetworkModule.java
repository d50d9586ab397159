/*
 * Builds a chat screen's network pieces by hand: each provider returns a new object from its
 * arguments, and a FeatureFlags is passed wherever a parameter is named fileUploader or
 * fileResolver. The conversation handler ties them together at run time. Alerts are filtered to
 * the open conversation, and each one triggers a fetch on the io scheduler. The newest unseen
 * element is then recorded in the ReplyRepository on the main thread before an
 * ElementSyncSubscriber handles it.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.ElementMapper;
import com.belvevia.v2.chat.model.ReplyMapper;
import com.belvevia.v2.chat.net.AskAnswerHandler;
import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.chat.net.ChatRequestSender;
import com.belvevia.v2.chat.net.ChatSender;
import com.belvevia.v2.chat.net.ElementListener;
import com.belvevia.v2.chat.net.ElementSyncSubscriber;
import com.belvevia.v2.chat.net.ReplySyncHandler;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.net.UriParser;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.config.FeatureFlags;
import com.belvevia.v2.network.MessageAlert;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.chat.model.Conversation;
import com.belvevia.v2.retrofit.chat.model.Element;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.scheduling.SchedulerProvider;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.Subject;

/**
 * Chat networking for a chat screen: the sender of the user's replies, the handler of the
 * server's answers and the subscription that fetches a new element when the chat channel reports
 * one for the open conversation.
 */
public class ChatNetworkModule {

    FeatureFlags provideFeatureFlags() {
        return new FeatureFlags();
    }

    ReplyMapper provideReplyMapper() {
        return new ElementMapper();
    }

    /**
     * The FeatureFlags argument goes to AskAnswerHandler as its file uploader.
     */
    ElementListener provideElementListener(ReplyRepository chatSession, UriParser uriParser,
            FeatureFlags fileUploader) {
        return new AskAnswerHandler(chatSession, uriParser, fileUploader);
    }

    ReplySyncHandler provideReplySyncHandler(ReplyRepository chatSession, ChatSender chatSender) {
        return new ReplySyncHandler(chatSession, chatSender);
    }

    ChatSender provideChatSender(ReplyRepository chatSession, ChatScriptApi chatApi,
            GeneralApiService userApi, FeatureFlags fileResolver, ReplyMapper replyMapper,
            Subject<SyncRequest, SyncRequest> requestSubject, ChatChannelListener connectivity,
            SchedulerProvider schedulers) {
        return new ChatRequestSender(chatSession, chatApi, userApi, fileResolver, replyMapper,
                requestSubject, connectivity, schedulers);
    }

    /**
     * Subscribes to the chat channel's alerts. An alert for the open conversation fetches that
     * conversation and adds its newest element, once, to the replies; the element listener sees
     * it first. The user id is already in the chat API's requests, so userApi is not read here.
     */
    Subscription provideConversationHandler(Observable<MessageAlert> alerts,
            final ChatScriptApi chatApi, final ReplyRepository chatSession,
            final ReplyMapper replyMapper, final Subject<SyncRequest, SyncRequest> requestSubject,
            GeneralApiService userApi, final ElementListener elementListener,
            final SchedulerProvider schedulers) {
        return alerts
                .filter(new Func1<MessageAlert, Boolean>() {
                    @Override
                    public Boolean call(MessageAlert alert) {
                        // The open conversation id is read from chatSession on every alert, so
                        // switching conversation changes which alerts pass; null alerts and alerts
                        // without an id are dropped.
                        return alert != null && alert.getConversationId() != null
                                && alert.getConversationId().equals(chatSession.getConversationId());
                    }
                })
                .subscribe(new Action1<MessageAlert>() {
                    @Override
                    public void call(MessageAlert alert) {
                        // Each passing alert starts its own fetch and subscription.
                        Observable<Element> newest = chatApi.getConversation(alert.getConversationId())
                                .map(new Func1<Conversation, Element>() {
                                    @Override
                                    public Element call(Conversation conversation) {
                                        // The newest element is the last in the list, e.g.
                                        // elements [a, b, c] give c; a null conversation or an
                                        // empty list gives null, which the next filter drops.
                                        List<Element> elements = conversation != null ? conversation.getElements() : null;
                                        return elements == null || elements.isEmpty()
                                                ? null : elements.get(elements.size() - 1);
                                    }
                                })
                                .filter(new Func1<Element, Boolean>() {
                                    @Override
                                    public Boolean call(Element element) {
                                        // Skips elements whose id the session already holds, so a
                                        // repeated alert for the same element adds nothing.
                                        return element != null && !chatSession.hasElementId(element.getElementId());
                                    }
                                })
                                .subscribeOn(schedulers.io())
                                .observeOn(schedulers.mainThread())
                                .doOnNext(new Action1<Element>() {
                                    @Override
                                    public void call(Element element) {
                                        // Records the id before the subscriber sees the element,
                                        // so the filter of a later fetch skips it.
                                        chatSession.addElementId(element.getElementId());
                                    }
                                });
                        // The subscriber also receives newest itself, and null as its first
                        // argument.
                        newest.subscribe(new ElementSyncSubscriber(null, chatSession, replyMapper,
                                elementListener, requestSubject, newest));
                    }
                }, new Action1<Throwable>() {
                    // An error on the alert stream ends this subscription with no further action;
                    // errors of a fetch go to its ElementSyncSubscriber instead.
                    @Override
                    public void call(Throwable error) {
                    }
                });
    }
}
