/*
 * Drives the chat history screen: loads conversation summaries from ChatScriptApi, maps them into
 * chatListItems, and tracks multi-selection for deletion. Row clicks arrive over EventBus only
 * between attachView and detachView. The presenter is itself the RxJava Observer of each fetch.
 * selectedPositions holds list indices, not ids, so it is cleared whenever the list is rebuilt or
 * rows are deleted.
 */
package com.belvevia.v2.history.presenter;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.history.mapper.ChatListMapper;
import com.belvevia.v2.history.view.ChatHistoryView;
import com.belvevia.v2.history.model.ChatIdentifier;
import com.belvevia.v2.history.model.ChatListItem;
import com.belvevia.v2.history.model.ChatTitle;
import com.belvevia.v2.retrofit.chat.api.ChatScriptApi;
import com.belvevia.v2.retrofit.chat.model.ConversationSummary;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

import rx.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryPresenter extends MvpNullObjectBasePresenter<ChatHistoryView> implements Observer {


    private static final String TAG = HistoryPresenter.class.getName();

    private final ArrayList<ChatListItem> chatListItems;

    /**
     * Indices of checked rows; while non-empty, a click toggles selection instead of opening a
     * chat.
     */
    private final List<Integer> selectedPositions;

    private final ChatScriptApi chatApi;


    private final EventBus eventBus;


    private final ChatListMapper mapper;
    private final SchedulerProvider schedulerProvider;

    @Override
    public void onNext(Object o) {
        // The raw Observer receives an Object; the cast expects getConversations to emit a
        // List<ConversationSummary>.
        showConversations((List<ConversationSummary>) o);
    }

    public HistoryPresenter(ArrayList<ChatListItem> chatListItems,
                            List<Integer> selectedPositions,
                            ChatScriptApi chatApi,
                            EventBus eventBus,
                            ChatListMapper mapper,
                            SchedulerProvider schedulerProvider) {
        this.chatListItems = chatListItems;
        this.selectedPositions = selectedPositions;
        this.chatApi = chatApi;
        this.eventBus = eventBus;
        this.mapper = mapper;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void attachView(ChatHistoryView view) {
        super.attachView(view);
        eventBus.register(this);
        // Fetches only when the list is empty, so a retained non-empty list is shown again without
        // a request.
        if (chatListItems.isEmpty()) {
            refresh();
        }

    }

    public void refresh() {
        // The result reaches onNext or onError through the mainThread scheduler, and both hide the
        // progress shown here.
        fetchConversations();
        getView().showProgress();
    }

    @Override
    public void detachView(boolean retainInstance) {
        eventBus.unregister(this);
        super.detachView(retainInstance);
    }

    public void fetchConversations() {
        // Each call subscribes anew with this presenter as observer.
        chatApi.getConversations()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this);
    }


    @Subscribe
    public void listItemClicked(ChatIdentifier chatIdentifier) {
        // Example: with one row checked, clicking another row checks it too rather than opening
        // it.
        if (selectedPositions.size() > 0) {
            toggleSelection(chatIdentifier.getValue());
        } else {
            getView().openChat(chatIdentifier.getValue());
        }
    }

    @Subscribe
    public void listItemLongClicked(ChatTitle chatTitle) {
        toggleSelection(chatTitle.getValue());
    }

    /**
     * For an unknown id nothing toggles, but the delete menu still follows the current selection.
     */
    private void toggleSelection(String conversationId) {
        ChatListItem item = findItem(conversationId);
        if (item != null) {
            item.setChecked(!item.isChecked());
            Integer selectedIndex = indexOfConversation(conversationId);
            if (item.isChecked()) {
                selectedPositions.add(selectedIndex);
            } else {
                // selectedIndex is an Integer, so List.remove(Object) runs and drops that value:
                // for selection [2,0], removing 0 leaves [2].
                selectedPositions.remove(selectedIndex);
            }
            getView().refreshChatItem(selectedIndex);
        }

        if (selectedPositions.size() > 0) {
            getView().showDeleteMenu();
        } else {
            getView().hideDeleteMenu();
        }

    }

    public void deleteSelected() {
        // Removing from the highest index down keeps lower indices valid: [1,3] sorts to [3,1];
        // removing 1 first would shift row 3 to index 2.
        Collections.sort(selectedPositions, Collections.<Integer>reverseOrder());

        for (Integer position : selectedPositions) {
            // intValue() selects List.remove(int), removing by position.
            chatListItems.remove(position.intValue());
        }

        selectedPositions.clear();
        getView().refreshChatList();
        getView().hideDeleteMenu();

    }


    private Integer indexOfConversation(String conversationId) {
        for (int i = 0; i < chatListItems.size(); i++) {
            // The first matching id wins; -1 means absent.
            if (chatListItems.get(i).getConversationId().equals(conversationId)) {
                return i;
            }
        }

        return -1;
    }

    private ChatListItem findItem(String conversationId) {
        int index = indexOfConversation(conversationId);
        return index < 0 ? null : chatListItems.get(index);
    }

    @Override
    public void onCompleted() {
        // nothing to do here
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.logWarning(TAG, "Request failed: " + e);
        getView().hideProgress();
        getView().showError();
    }

    public void showConversations(List<ConversationSummary> conversations) {
        AppLogger.logWarning(TAG, "Request successful: " + conversations);
        // Replaces all items, so previously selected positions no longer refer to the same
        // conversations and are cleared as well.
        chatListItems.clear();
        selectedPositions.clear();
        getView().hideDeleteMenu();
        // The mapper is handed the cleared list itself, so the list instance never changes.
        mapper.map(conversations, chatListItems);
        getView().refreshChatList();
        getView().hideProgress();
    }
}
