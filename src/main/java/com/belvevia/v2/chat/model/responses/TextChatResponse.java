/*
 * Chat message holding the user's typed text: it sends the text to the chat sender and echoes it
 * as one user chat item.
 */
package com.belvevia.v2.chat.model.responses;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.UserChatItem;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TextChatResponse extends ChatMessage {
    private final String message;

    public TextChatResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override public void executeNetworkRequest(ChatSender chatSender) {
        chatSender.sendText(this, message, "babybot");
    }

    @Override public List<ChatItem> createChatNodes(String userName) {
        // The item carries the message, the given user name and this response's id.
        return Collections.<ChatItem>singletonList(new UserChatItem(message, userName, getResponseId()));
    }
}
