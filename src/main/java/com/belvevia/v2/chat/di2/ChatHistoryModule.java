/*
 * Builds the chat history list's pieces from new objects on each call: an empty item list, an
 * empty selection list, a mapper, and an adapter over the item list that is then wrapped in a
 * MessageProvider.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.list.adapter.MessageProvider;
import com.belvevia.core.ui.adapter.ViewTypeRegistry;
import com.belvevia.v2.history.adapter.ChatListAdapter;
import com.belvevia.v2.history.adapter.delegate.ChatListDelegate;
import com.belvevia.v2.history.mapper.ChatListMapper;
import com.belvevia.v2.history.model.ChatListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat history screen's list: the items, the selected positions, the mapper from the
 * server's conversation summaries and the adapter that shows the items.
 */
public class ChatHistoryModule {

    /**
     * Each call returns a new empty list, so sharing one list needs a single call.
     */
    public ArrayList<ChatListItem> provideChatItems() {
        return new ArrayList<ChatListItem>();
    }

    public List<Integer> provideSelectedChatItems() {
        return new ArrayList<Integer>();
    }

    public ChatListMapper provideChatHistoryRepository() {
        return new ChatListMapper();
    }

    public ChatListAdapter provideChatHistoryDataSource(ArrayList<ChatListItem> items) {
        return new ChatListAdapter(items);
    }

    /**
     * Returned as the raw MessageProvider type, so callers see no ChatListItem type argument.
     */
    public MessageProvider provideItemAdapter(ChatListAdapter dataSource,
            ViewTypeRegistry registry, ChatListDelegate delegate) {
        return new MessageProvider<ChatListItem>(dataSource, registry, delegate);
    }
}
