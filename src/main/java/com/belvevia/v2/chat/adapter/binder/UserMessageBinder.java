/*
 * Fills a user message row: the read flag sets bunching, the item's message text is shown, and the
 * item's position is handed to updateNetworkStatus.
 */
package com.belvevia.v2.chat.adapter.binder;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.chat.adapter.viewholder.UserMessageViewHolder;
import com.belvevia.v2.chat.model.UserChatItem;

public class UserMessageBinder implements MessageViewTypes<UserChatItem, UserMessageViewHolder> {

    @Override
    public void bind(UserChatItem item, UserMessageViewHolder viewHolder) {
        viewHolder.setBunched(item.isRead());
        viewHolder.setMessageText(item.getMessageText());
        viewHolder.updateNetworkStatus(item.getPosition());
    }
}
