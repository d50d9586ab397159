/*
 * Holds chat history rows for the shared ItemDataSource base, which sees a single view type.
 */
package com.belvevia.v2.history.adapter;

import android.support.annotation.NonNull;

import com.belvevia.core.ui.adapter.ItemDataSource;
import com.belvevia.v2.history.model.ChatListItem;

import java.util.List;

public class ChatListAdapter extends ItemDataSource<ChatListItem> {


    public ChatListAdapter(@NonNull List<ChatListItem> items) {
        super(items);
    }

    /**
     * Returns 0 for every position, the key ChatListDelegate registers its binder and factory
     * under.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
