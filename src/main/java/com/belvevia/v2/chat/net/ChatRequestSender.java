/*
 * Turns user chat input into ChatScriptApi calls and routes each conversation response into the
 * session through ConversationSyncSubscriber. Each send method builds a body for the conversation
 * id held by chatSession and hands the Observable to sendRequest, which subscribes on the io
 * scheduler and observes on the main thread. While connectivity reports BAD, sendRequest does not
 * subscribe and instead publishes a SyncRequest on eventSubject for whoever replays queued
 * requests. loadConversation skips that check and subscribes directly. When a request is
 * subscribed, a non-null StatusAware is moved to SYNCING, and the subscriber updates it again
 * later.
 */
package com.belvevia.v2.chat.net;

import android.net.Uri;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.chat.model.Ask;
import com.belvevia.v2.chat.model.Option;
import com.belvevia.v2.chat.model.ReplyMapper;
import com.belvevia.v2.chat.model.StatusAware;
import com.belvevia.v2.chat.model.type.SourceType;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.config.FeatureFlags;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.chat.model.AdditionalContext;
import com.belvevia.v2.retrofit.chat.model.Conversation;
import com.belvevia.v2.retrofit.chat.model.Element;
import com.belvevia.v2.retrofit.chat.model.Member;
import com.belvevia.v2.retrofit.chat.model.SelectedElements;
import com.belvevia.v2.retrofit.chat.model.Source;
import com.belvevia.v2.retrofit.general.GeneralApiService;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.ui.base.App;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.subjects.Subject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatRequestSender implements ChatSender {

    private final String tag = getClass().getSimpleName();
    private final ReplyRepository chatSession;
    private final ChatScriptApi chatApi;
    private final ReplyMapper replyStore;
    private final FeatureFlags fileResolver;
    /**
     * Shared stream of deferred and failed requests; this class and the subscribers it creates
     * push SyncRequest items onto it.
     */
    private final Subject<SyncRequest, SyncRequest> eventSubject;
    private final ChatChannelListener connectivity;
    private final GeneralApiService userApi;
    private final SchedulerProvider schedulers;

    public ChatRequestSender(
            ReplyRepository chatRepository,
            ChatScriptApi chatApi,
            GeneralApiService userApi,
            FeatureFlags fileResolver,
            ReplyMapper replyStore,
            Subject<SyncRequest, SyncRequest> eventSubject,
            ChatChannelListener connectivity,
            SchedulerProvider schedulers) {

        this.chatSession = chatRepository;
        this.chatApi = chatApi;
        this.userApi = userApi;
        this.fileResolver = fileResolver;
        this.replyStore = replyStore;
        this.eventSubject = eventSubject;
        this.connectivity = connectivity;
        this.schedulers = schedulers;
    }

    /**
     * Fetches the conversation by the session's id without checking connectivity and without
     * marking the status SYNCING; the subscriber's refresh flag is false.
     */
    public void loadConversation(StatusAware status) {
        Observable<Conversation> subscription = chatApi.getConversation(chatSession.getConversationId())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
        ;
        ConversationSyncSubscriber subscriber = new ConversationSyncSubscriber(
                status, chatSession, replyStore, eventSubject, false, subscription);
        subscription.subscribe(subscriber);
    }

    public void startConversation(StatusAware status) {
        // The new conversation starts with a single member of type user, identified by the current
        // user id.
        Conversation request = new Conversation();
        Member member = new Member();
        member.setType("user");
        member.setMemberId(userApi.getUserId());
        List<Member> members = new ArrayList<>();
        members.add(member);
        request.setCurrentMembers(members);

        final boolean success = sendRequest(chatApi.createConversation(request), status, false);

        // Syncing is flagged only when the request was actually subscribed; when it was queued
        // because of bad connectivity, the state is left alone. The subscriber clears the flag
        // when a response or an error arrives.
        if (success) {
            chatSession.getState().setSyncing(true);
            chatSession.publishState();
        }
    }

    /**
     * Plain text goes out as an element with the USER_INPUT source type; tempReplyId is not part
     * of the request.
     */
    public void sendText(StatusAware status, String text, String tempReplyId) {
        AppLogger.logInfo(tag, "SENDING TO API: " + text);

        Element element = new Element();
        element.setValue(text);
        Source source = new Source();
        source.setSourceType(SourceType.USER_INPUT.toString());
        element.setSource(source);

        sendRequest(chatApi.addElement(chatSession.getConversationId(), element), status, true);
    }

    public void sendOptions(StatusAware status, String replyId, Option... options) {
        AppLogger.logInfo(tag, "SENDING TO API: " + options);

        SelectedElements selectedElements = new SelectedElements();
        ArrayList<String> responseIds = new ArrayList<>();
        for (Option option : options) {
            responseIds.add(option.getElementId());
        }
        selectedElements.setElements(responseIds);

        // The selection is posted against the element id of the session's last reply, not against
        // the replyId argument. Each Option contributes its element id, so sending two options
        // posts a list of two ids.
        sendRequest(chatApi.selectOptions(
                chatSession.getConversationId(),
                chatSession.getLastReply().getElementId(),
                selectedElements), status, true);
    }

    /**
     * Builds a multipart form with the Ask's message as a text/plain draft part plus one files
     * part per attached image; the text argument is not used in the body.
     */
    public void sendAsk(StatusAware status, String text, Ask ask) {
        MediaType textMedia = MediaType.parse("text/plain");
        RequestBody draft = RequestBody.create(textMedia, ask.getMessage());

        MultipartBody.Builder askFormData = new MultipartBody.Builder();
        askFormData.setType(MultipartBody.FORM);
        askFormData.addFormDataPart("draft", null, draft);

        for (Uri draftUri : ask.getUriList()) {
            // Each URI path is resolved under the app's files directory. A path that resolves
            // outside it is skipped, and a file that does not exist is replaced by whatever
            // fileResolver returns for that URI.
            File file = new File(App.getInstance().getFilesDir(), draftUri.getPath());
            if (!FeatureFlags.isInside(App.getInstance().getFilesDir(), file)) {
                continue;
            }
            if (!file.exists()) {
                file = fileResolver.getFile(draftUri);
            }
            RequestBody image = RequestBody.create(MediaType.parse("application/image"), file);
            askFormData.addFormDataPart("files", file.getName(), image);
        }
        MultipartBody body = askFormData.build();

        sendRequest(chatApi.publishDraft(chatSession.getConversationId(), body), status, true);
    }

    public void sendDate(StatusAware status, String date) {
        Element element = new Element();
        element.setValue(date);
        Source source = new Source();
        source.setSourceType(SourceType.DATE_INPUT.toString());
        element.setSource(source);

        sendRequest(chatApi.addElement(chatSession.getConversationId(), element), status, true);
    }

    public void sendRating(StatusAware status, float rating) {
        AppLogger.logInfo(tag, "SENDING TO API: " + rating);

        Element element = new Element();
        element.setValue(String.valueOf(rating));
        Source source = new Source();
        source.setSourceType(SourceType.RATING_INPUT.toString());
        element.setSource(source);

        sendRequest(chatApi.addElement(chatSession.getConversationId(), element), status, true);
    }

    public void sendPlace(StatusAware status, String userInput, String placeId,
                             double latitude, double longitude) {
        Element element = new Element();
        element.setValue(placeId);

        AdditionalContext additionalContext = new AdditionalContext();
        // Latitude goes into coordinate X and longitude into Y, both narrowed from double to
        // float, with a fixed radius of 500. The element's value is the place id; userInput is not
        // sent.
        additionalContext.setCoordinateX((float) latitude);
        additionalContext.setCoordinateY((float) longitude);
        additionalContext.setRadius(500f);

        Source source = new Source();
        source.setSourceType(SourceType.PLACE_ELEMENT.toString());
        source.setAdditionalContext(additionalContext);

        element.setSource(source);

        sendRequest(chatApi.addElement(chatSession.getConversationId(), element), status, true);
    }

    /**
     * Returns true only when the request was subscribed; false means it was queued because
     * connectivity is BAD. isEditable becomes the subscriber's refresh flag, which the subscriber
     * reports from isAvailable.
     */
    private boolean sendRequest(
            Observable<Conversation> request,
            StatusAware status,
            boolean isEditable
    ) {
        Observable<Conversation> subscription = request.subscribeOn(schedulers.io()).observeOn(schedulers.mainThread());
        // One subscriber object serves as both the model holder and the callback. The Observable
        // is kept with it so that a retry can resubscribe.
        ConversationSyncSubscriber subscriber = new ConversationSyncSubscriber(
                status, chatSession, replyStore, eventSubject, isEditable, subscription);

        boolean success = false;
        if (!queueIfUnavailable(subscriber, subscriber, subscription)) {
            subscription.subscribe(subscriber);
            // status may be null here; only a non-null status is moved to SYNCING.
            if (status != null) {
                status.setNetworkStatus(StatusAware.NetworkStatus.SYNCING);
            }
            success = true;
        }
        return success;
    }

    // Queues the request for a later retry while the connection is bad.
    private boolean queueIfUnavailable(
            ChatModelHolder model,
            Observer<Conversation> callback,
            Observable subscription
    ) {
        boolean result = false;
        // Only the BAD state queues; any other connectivity status lets the request go out at
        // once.
        if (connectivity.getStatus() == ChatChannelListener.NetworkStatus.BAD) {
            eventSubject.onNext(new SyncRequest(model, callback, subscription));
            result = true;
        }
        return result;
    }

    /**
     * Sends an element interaction for the current conversation; the result and any error are both
     * ignored, so the caller gets no feedback.
     */
    public void deleteElement(String elementId) {
        String conversationId = this.chatSession.getConversationId();
        this.chatApi.sendElementInteraction(conversationId, elementId)
                .subscribeOn(this.schedulers.io())
                .observeOn(this.schedulers.mainThread())
                .subscribe(new Subscriber<Void>() {

                    public void handleResult(Void ignored) { }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                    }

                    @Override
                    public void onNext(Void unused) {
                        handleResult(unused);
                    }
                });
    }
}
