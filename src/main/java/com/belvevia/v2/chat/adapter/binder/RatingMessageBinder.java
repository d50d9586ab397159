/*
 * Fills a rating row for either rating item type: the doctor's name goes in as the message text,
 * then the rating, and the read flag sets bunching.
 */
package com.belvevia.v2.chat.adapter.binder;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.chat.adapter.viewholder.RatingMessageViewHolder;
import com.belvevia.v2.chat.model.RatingChatItem;

public class RatingMessageBinder implements MessageViewTypes<RatingChatItem, RatingMessageViewHolder> {

    @Override
    public void bind(RatingChatItem item, RatingMessageViewHolder holder) {
        holder.setMessageText(item.getDoctorName());
        holder.setRating(item.getRating());
        holder.setBunched(item.isRead());
    }
}
