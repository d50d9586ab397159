/*
 * Chat message holding a rating fixed at construction; it sends that rating to the chat sender and
 * adds no chat nodes.
 */
package com.belvevia.v2.chat.model.responses;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class RatingChatResponse extends ChatMessage {
    private final float rating;

    public RatingChatResponse(float rating) {
        this.rating = rating;
    }

    @Override public void executeNetworkRequest(ChatSender chatSender) {
        chatSender.sendRating(this, rating);
    }

    @Override public List<ChatItem> createChatNodes(String userName) {
        // Returns the shared immutable empty list, so callers cannot add to it.
        return Collections.emptyList();
    }

    public float getRating() {
        return rating;
    }
}
