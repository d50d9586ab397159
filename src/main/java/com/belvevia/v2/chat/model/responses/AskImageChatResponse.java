/*
 * User message that shows one picked image. It renders as a single user ImageChatItem, and its
 * network step sends nothing.
 */
package com.belvevia.v2.chat.model.responses;

import android.net.Uri;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.ImageChatItem;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AskImageChatResponse extends ChatMessage {
    private final Uri imageUri;

    public AskImageChatResponse(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override public void executeNetworkRequest(ChatSender chatSender) {}

    @Override public List<ChatItem> createChatNodes(String chatDate) {
        // Uses getResponseId(), so the item carries whatever id was last set, including one
        // restored from a parcel.
        return Collections.<ChatItem>singletonList(new ImageChatItem(ChatItem.Sender.USER, imageUri,
                chatDate, getResponseId()));
    }
}
