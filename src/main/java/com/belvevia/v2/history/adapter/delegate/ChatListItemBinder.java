/*
 * Copies the checked state, conversation id, description and time of a ChatListItem onto a
 * ListItemViewHolder; the id set here is what the holder's click events later carry.
 */
package com.belvevia.v2.history.adapter.delegate;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.history.adapter.viewholder.ListItemViewHolder;
import com.belvevia.v2.history.model.ChatListItem;

public class ChatListItemBinder implements MessageViewTypes<ChatListItem, ListItemViewHolder> {
    @Override
    public void bind(ChatListItem item, ListItemViewHolder viewHolder) {
        viewHolder.setChecked(item.isChecked());
        viewHolder.setConversationId(item.getConversationId());
        viewHolder.setDescription(item.getDescription());
        viewHolder.setTimestamp(item.getTime());
    }
}
