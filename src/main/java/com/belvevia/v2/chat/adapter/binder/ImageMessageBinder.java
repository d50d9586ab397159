/*
 * Binds an image row by passing the item's image URI to the holder's loadImage; no other field of
 * the item is read.
 */
package com.belvevia.v2.chat.adapter.binder;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.v2.chat.adapter.viewholder.ImageMessageViewHolder;
import com.belvevia.v2.chat.model.ImageChatItem;

public class ImageMessageBinder implements MessageViewTypes<ImageChatItem, ImageMessageViewHolder> {

    @Override
    public void bind(ImageChatItem item, ImageMessageViewHolder holder) {
        holder.loadImage(item.getImageUri());
    }
}
