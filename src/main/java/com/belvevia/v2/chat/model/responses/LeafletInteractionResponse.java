/*
 * Chat message that asks the sender to delete one element, identified by the id given at
 * construction, and contributes no chat nodes.
 */
package com.belvevia.v2.chat.model.responses;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class LeafletInteractionResponse extends ChatMessage {
    private String elementId;

    public LeafletInteractionResponse(String elementId) {
        this.elementId = elementId;
    }

    @Override public void executeNetworkRequest(ChatSender chatSender) {
        chatSender.deleteElement(elementId);
    }

    @Override public List<ChatItem> createChatNodes(String userName) {
        // Returns a new mutable empty list on each call, unlike the shared immutable empty list
        // that the other responses return.
        return new ArrayList<>();
    }

    public String getElementId() {
        return elementId;
    }
}
