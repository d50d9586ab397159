package com.belvevia.v2.chat.adapter.binder;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.chat.adapter.viewholder.BotMessageViewHolder;
import com.belvevia.v2.chat.model.SimpleBotResponse;

/**
 * Fills a bot message row from a SimpleBotResponse: the message text, and the element id that a
 * long press reports; the read flag, set on the last row of a sender's run, sets bunching and
 * the logo.
 */
public class BotMessageBinder implements MessageViewTypes<SimpleBotResponse, BotMessageViewHolder> {

    @Override
    public void bind(SimpleBotResponse item, BotMessageViewHolder viewHolder) {
        viewHolder.setLastMessage(item.getText());
        viewHolder.setMessageText(item.getMessageText());

        viewHolder.setBunched(item.isRead());
        viewHolder.setLogoVisible(item.isRead());
    }
}
