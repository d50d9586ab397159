/*
 * Wires the chat history row into a ViewTypeRegistry under view type 0. The binder fills a row
 * from a ChatListItem, and the factory inflates the row layout and wraps it in a
 * ListItemViewHolder. Each holder gets the same EventBus, so row clicks reach whatever subscribes
 * to it.
 */
package com.belvevia.v2.history.adapter.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.core.chat.model.CachedChat;
import com.belvevia.core.ui.adapter.ViewTypeDelegate;
import com.belvevia.core.ui.adapter.ViewTypeRegistry;
import com.belvevia.v2.history.adapter.viewholder.ListItemViewHolder;

import org.greenrobot.eventbus.EventBus;

import rw.babyl.R;

public class ChatListDelegate implements ViewTypeDelegate {


    private final ChatListItemBinder binder;
    private final EventBus eventBus;

    public ChatListDelegate(ChatListItemBinder binder,
                            EventBus eventBus) {
        this.binder = binder;
        this.eventBus = eventBus;
    }

    @Override
    public void registerBinder(ViewTypeRegistry registry) {
        // Key 0 must match ChatListAdapter.getItemViewType, which reports 0 for every row.
        registry.register(0, binder);
    }

    @Override
    public void unregister(ViewTypeRegistry registry) {

    }

    @Override
    public void registerFactory(ViewTypeRegistry registry) {
        registry.register(0, new CachedChat() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                // attachToRoot is false so the parent only supplies layout parameters; the
                // RecyclerView adds the view itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_history, parent, false);
                return new ListItemViewHolder(view, eventBus);
            }
        });
    }
}
