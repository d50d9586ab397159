/*
 * Holds one chosen place and turns it into what ChatMessage asks for: a place request through the
 * ChatSender, and a single user-sent MapChatItem for the chat list. The name and coordinates are
 * fixed at construction, while the inherited response id and statuses can still be set.
 */
package com.belvevia.v2.chat.model.responses;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.MapChatItem;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

/**
 * The user's answer to a "find a place" question: the chosen place's name and coordinates, sent
 * to the bot as a place element and shown as a map bubble.
 */
@Parcel
public class MapChatResponse extends ChatMessage {

    /**
     * These are final, so the Parcelable wrapper passes them to the constructor instead of setting
     * them.
     */
    private final String placeName;
    private final double latitude;
    private final double longitude;

    public MapChatResponse(String placeName, double latitude, double longitude) {
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPlaceName() {
        return placeName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The place name is both the shown input and the element value sent.
     */
    @Override
    public void executeNetworkRequest(ChatSender chatSender) {
        chatSender.sendPlace(this, placeName, placeName, latitude, longitude);
    }

    @Override
    public List<ChatItem> createChatNodes(String chatMessageId) {
        // The list always holds exactly one item, tagged with the given message id and this
        // response's id.
        return Collections.<ChatItem>singletonList(new MapChatItem(ChatItem.Sender.USER, placeName,
                latitude, longitude, chatMessageId, getResponseId()));
    }

    @Override
    public String toString() {
        return placeName;
    }
}
