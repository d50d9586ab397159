/*
 * Drives the main chat screen. It mirrors the chat item list into the view, shows the input widget
 * the latest remote reply expects, and turns user actions and EventBus events into responses added
 * to that reply. attachView opens subscriptions to network status, the item and reply lists, sync
 * state and send requests, registers on the EventBus and starts the conversation if needed;
 * detachView undoes all of it. Failed sends are parked in the shared pending request so a
 * reattached view can show the error again, and chosen options may navigate to other screens.
 */
package com.belvevia.v2.chat.presenter;

import android.content.ClipData;
import android.net.Uri;

import com.belvevia.core.ui.adapter.ItemDataSource;
import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.ChatText;
import com.belvevia.v2.chat.model.RatingListener;
import com.belvevia.v2.chat.model.RatingValue;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.StatusAware;
import com.belvevia.v2.chat.model.type.SourceType;
import com.belvevia.v2.chat.model.input.ChatInput;
import com.belvevia.v2.chat.model.input.RatingInput;
import com.belvevia.v2.chat.model.output.SpeakerOutput;
import com.belvevia.v2.chat.model.responses.InitiateChatResponse;
import com.belvevia.v2.chat.model.responses.LeafletInteractionResponse;
import com.belvevia.v2.chat.model.responses.MapChatResponse;
import com.belvevia.v2.chat.model.responses.OptionChatResponse;
import com.belvevia.v2.chat.navigation.ChatNavigator;
import com.belvevia.v2.chat.net.ChatChannelListener;
import com.belvevia.v2.chat.net.ChatSubjects;
import com.belvevia.v2.chat.net.PubNubService;
import com.belvevia.v2.chat.net.SyncRequest;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ChatNodeRepository;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.repository.SyncState;
import com.belvevia.v2.chat.view.ChatView;
import com.belvevia.v2.maps.place.PlaceSelectedEvent;
import com.belvevia.v2.observable.ListChange;
import com.belvevia.v2.ui.base.App;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rw.babyl.R;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChatPresenter extends MvpNullObjectBasePresenter<ChatView> {

    private final ChatNodeRepository chatNodeRepository;
    private final ItemDataSource<ChatItem> messageList;
    private final ReplyRepository replyManager;
    private final AttachmentRepository conversation;
    private final EventBus eventBus;
    private final ChatNavigator chatNavigator;
    private final Provider<Subscription> subscriptionProvider;
    private Subscription messagesSubscription;
    private Subscription replySubscription;
    private Subscription viewSubscription;
    private Subscription statusSubscription;
    private ChatSubjects chatService;

    /**
     * Holds the last status from the reply subject. It stays null until the first emission, which
     * onMessageSendResult treats as not BAD.
     */
    private ChatChannelListener.NetworkStatus connectionStatus;
    private Subscription connectionSubscription;
    private Subscription eventsSubscription;

    public ChatPresenter(ChatNodeRepository chatNodeRepository,
                         ReplyRepository replyManager,
                         ItemDataSource<ChatItem> messageList,
                         AttachmentRepository conversation,
                         EventBus eventBus,
                         ChatNavigator chatNavigator,
                         Provider<Subscription> subscription,
                         ChatSubjects chatService) {

        this.chatNodeRepository = chatNodeRepository;
        this.replyManager = replyManager;
        this.messageList = messageList;
        this.conversation = conversation;
        this.eventBus = eventBus;
        this.chatNavigator = chatNavigator;
        this.subscriptionProvider = subscription;
        this.chatService = chatService;
    }

    @Override
    public void attachView(ChatView chatView) {
        super.attachView(chatView);
        connectionSubscription = chatService.getReplySubject().subscribe(new Action1<ChatChannelListener.NetworkStatus>() {
            @Override
            public void call(ChatChannelListener.NetworkStatus networkStatus) {
                updateConnectionStatus(networkStatus);
            }
        });

        replySubscription = chatNodeRepository.getChanges().subscribe(new Action1<ListChange<ChatItem>>() {
            @Override
            public void call(ListChange<ChatItem> event) {
                onMessagesChanged(event);
            }
        });

        messagesSubscription = replyManager.getChanges().subscribe(new Action1<ListChange<RemoteReply>>() {
            @Override
            public void call(ListChange<RemoteReply> event) {
                onReplyChanged(event);
            }
        });

        // State events are delivered on the Android main thread because their handler touches the
        // view.
        eventsSubscription = replyManager.observeState().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SyncState>() {
            @Override
            public void call(SyncState event) {
                onEventReceived(event);
            }
        });

        viewSubscription = subscriptionProvider.get();

        statusSubscription = chatService.getRequestSubject().subscribe(new Action1<SyncRequest>() {
            @Override
            public void call(SyncRequest syncRequest) {
                onMessageSent(syncRequest);
            }
        });

        // The view gets the list and its widget only after the change subscriptions exist, so no
        // change emitted from here on is missed.
        getView().showMessages(messageList);
        showExpectedInput();
        // Registering enables the @Subscribe handlers for ratings, selected places and reports;
        // detachView unregisters them.
        eventBus.register(this);
        startChatIfNeeded();

        // A request parked by sendMessage is kept in chatService across detach, so the network
        // error can be shown again to the new view.
        if (chatService.getPendingRequest().getRequest() != null) {
            if (chatService.getPendingRequest().getErrorMessage() == replyManager.getConversationId()) {
                getView().onNetworkError(chatService.getPendingRequest().getRequest());
            }
        }
    }

    private void onEventReceived(SyncState event) {
        showEvent(event);
    }

    private void onMessageSent(SyncRequest syncRequest) {
        sendMessage(syncRequest, replyManager.getConversationId());
    }

    final void onMessagesChanged(ListChange<ChatItem> event) {
        onMessageChange(event);
    }

    final void onReplyChanged(ListChange<RemoteReply> event) {
        onReplyChange(event);
    }

    private void updateConnectionStatus(ChatChannelListener.NetworkStatus event) {
        setConnectionStatus(event);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        unsubscribe(replySubscription);
        unsubscribe(messagesSubscription);
        unsubscribe(viewSubscription);
        unsubscribe(statusSubscription);
        unsubscribe(connectionSubscription);
        unsubscribe(eventsSubscription);
        eventBus.unregister(this);
    }

    /**
     * Assumes attachView ran, because every subscription field is null before that and a null here
     * throws NullPointerException.
     */
    private void unsubscribe(Subscription subscription) {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void showExpectedInput() {
        RemoteReply lastReply = replyManager.getLastReply();
        if (lastReply != null) {
            // The widget type is resolved by the expected input against its own reply, so the
            // composer changes whenever a reply is inserted, updated or removed.
            getView().showWidget(lastReply.getExpectedInput().resolveWidgetType(lastReply));
        }
    }

    public void onAttachmentPicked(Uri v) {
        conversation.add(v);
    }

    public void onClipPicked(ClipData data, Uri v) {
        if (data != null) {
            // At most three items are taken. A clip of five adds the first three and shows the
            // maximum-photos snackbar, while a clip of three adds all three silently. A null clip
            // means a single pick, so the lone uri is added.
            int count = Math.min(data.getItemCount(), 3);

            if (data.getItemCount() > count) {
                showMaxPhotosError();
            }

            for (int index = 0; index < count; index++) {
                Uri uri = data.getItemAt(index).getUri();
                conversation.add(uri);
            }
        } else {
            conversation.add(v);
        }
    }

    private void setConnectionStatus(ChatChannelListener.NetworkStatus event) {
        this.connectionStatus = event;
    }

    public void onMessageSendResult(SyncRequest syncRequest) {

        // a bad connection restarts the messaging service
        if (connectionStatus == ChatChannelListener.NetworkStatus.BAD) {
            PubNubService.stop(App.getAppContext());
            PubNubService.start(App.getAppContext());
        }

        // The unavailable-owner branch retries by resubscribing with the original callback and
        // publishes the syncing state so observers see it. The other branch removes the last
        // reply, which assumes the repository is not empty.
        if (!syncRequest.getOwner().isAvailable()) {
            syncRequest.getSubscriber().subscribe(syncRequest.getCallback());
            replyManager.getState().setSyncing(true);
            replyManager.publishState();
        } else {
            replyManager.getLastReply().getLastResponse().setNetworkStatus(StatusAware.NetworkStatus.PENDING);
            replyManager.getLastReply().getLastResponse().setDisplayStatus(StatusAware.DisplayStatus.INVALID);
            replyManager.removeAt(replyManager.size() - 1);
        }

        // Cleared in both branches, so a later attachView no longer shows this request as a
        // network error.
        chatService.getPendingRequest().clear();

    }

    public void onLeafletInteraction(String leafletId) {
        LeafletInteractionResponse response = new LeafletInteractionResponse(leafletId);
        // If getLastReply() returns null, as the other handlers allow for, this throws
        // NullPointerException.
        replyManager.getLastReply().addResponse(response);
    }

    @Subscribe
    public void ratingEvent(RatingValue ratingValue) {
        RemoteReply lastReply = replyManager.getLastReply();

        if (lastReply != null) {
            ChatInput expectedInput = lastReply.getExpectedInput();
            // Only a reply expecting a RatingInput accepts the rating; otherwise the event is
            // ignored. A speaker output that is a RatingListener is updated too, so the shown
            // output reflects the chosen value.
            if (expectedInput instanceof RatingInput) {
                SpeakerOutput remoteSpeakerOutput = lastReply.getRemoteSpeakerOutput();
                if (remoteSpeakerOutput instanceof RatingListener) {
                    ((RatingListener) remoteSpeakerOutput).setRating(ratingValue.value);
                }

                ChatMessage response = ((RatingInput) expectedInput).createRatingResponse(ratingValue.value);
                lastReply.addResponse(response);
            }
        }
    }

    @Subscribe
    public void mapsEvent(PlaceSelectedEvent event) {
        RemoteReply lastReply = replyManager.getLastReply();
        if (lastReply != null) {
            // The response carries the selected place's address and coordinates. Without a last
            // reply the event is dropped.
            MapChatResponse response = new MapChatResponse(event.getPlace().getAddress(), event.getPlace().getLatitude(), event.getPlace().getLongitude());
            lastReply.addResponse(response);
        }
    }

    @Subscribe
    public void reportEvent(ChatText chatText) {
        // Text events open the reporting dialog; showStatusText is the separate call that
        // navigates to reporting with the text.
        getView().showReportingDialog(chatText.getText());
    }

    public void showStatusText(String text) {
        getView().navigateToReporting(text);
    }

    private void onReplyChange(ListChange<RemoteReply> event) {
        switch (event.getType()) {
            case INSERT:
                showExpectedInput();
                break;

            case UPDATE:
                showExpectedInput();

                // After an update the newest response is checked. A chosen option carries a
                // SourceType, and handing it to the navigator is what opens booking, dialing or
                // map screens from the chat.
                if(chatNavigator != null) {
                    ChatMessage response = replyManager.getLastReply().getLastResponse();
                    if (response instanceof OptionChatResponse) {
                        SourceType sourceType = ((OptionChatResponse) response).getOption().getSourceType();
                        chatNavigator.handleAction(sourceType);
                    }
                }
                break;

            case REMOVAL:
                showExpectedInput();
                break;

            default:
        }
    }

    private void onMessageChange(ListChange<ChatItem> event) {
        switch (event.getType()) {
            case INSERT:
                // Start and end are forwarded unchanged so the view can update the same range of
                // rows.
                getView().onItemsInserted(event.getStart(), event.getEnd());
                break;

            case UPDATE:
                getView().onItemsChanged(event.getStart(), event.getEnd());
                break;

            case REMOVAL:
                getView().onItemsRemoved(event.getStart(), event.getEnd());
                break;

            default:
        }
    }

    private void sendMessage(SyncRequest request, String response) {
        // Parks the failed request with the current conversation id in the shared chatService
        // before showing the error, so the request outlives this view.
        chatService.getPendingRequest().set(request, response);
        getView().onNetworkError(request);
    }

    private void showEvent(SyncState event) {
        // The state value itself is unused; every state change just refreshes the last item.
        getView().onLastItemChanged();
    }

    private void startChatIfNeeded() {
        // A null or empty conversation id means a new chat, so InitiateChatResponse(true) is
        // added. An existing chat with at most one reply gets InitiateChatResponse(false), and one
        // with two or more gets nothing. Both branches expect a last reply to exist.
        if (replyManager.getConversationId() == null || "".equals(replyManager.getConversationId())) {
            replyManager.getLastReply().addResponse(new InitiateChatResponse(true));
        } else {
            if (replyManager.size() <= 1) {
                replyManager.getLastReply().addResponse(new InitiateChatResponse(false));
            }
        }
    }

    private void showMaxPhotosError() {
        getView().showSnackbar(R.string.maximum_number_of_photos);
    }
}
