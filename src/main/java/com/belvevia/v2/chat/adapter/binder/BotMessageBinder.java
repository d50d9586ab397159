package com.belvevia.v2.chat.adapter.binder;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.chat.adapter.viewholder.BotMessageViewHolder;
import com.belvevia.v2.chat.model.SimpleBotResponse;

/**
 * Fills a bot message row from a SimpleBotResponse; the later call to each setter decides what the
 * row shows.
 */
public class BotMessageBinder implements MessageViewTypes<SimpleBotResponse, BotMessageViewHolder> {

    @Override
    public void bind(SimpleBotResponse item, BotMessageViewHolder viewHolder) {
        viewHolder.setMessageText(item.getText());
        viewHolder.setMessageText(item.getText2());

        viewHolder.setLogoVisible(item.isEnabled());
        viewHolder.setLogoVisible(item.isRead());
    }
}
