/*
 * Chat entry for an image attachment: it keeps the image Uri, passes the title to the base text
 * and always reports IMAGE_ATTACHMENT.
 */
package com.belvevia.v2.chat.model;

import android.net.Uri;

public class ImageChatItem extends ChatItem {

    private Uri imageUri;

    public ImageChatItem(Sender sender, Uri imageUri, String titleText, int position) {
        super(sender, titleText, position);
        this.imageUri = imageUri;
    }

    @Override
    public ItemType getType() {
        return ItemType.IMAGE_ATTACHMENT;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
