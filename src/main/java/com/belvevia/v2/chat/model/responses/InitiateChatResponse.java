/*
 * Chat message that asks the sender either to start a new conversation or to load an existing one,
 * chosen by a flag fixed at construction; it adds no chat nodes.
 */
package com.belvevia.v2.chat.model.responses;

import com.belvevia.v2.chat.model.ChatItem;
import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.net.ChatSender;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class InitiateChatResponse extends ChatMessage {
    private final boolean startNewConversation;

    public InitiateChatResponse(boolean startNewConversation) {
        this.startNewConversation = startNewConversation;
    }

    /**
     * A true flag calls startConversation and a false flag calls loadConversation, each passing
     * this message.
     */
    @Override public void executeNetworkRequest(ChatSender chatSender) {
        if (startNewConversation) {
            chatSender.startConversation(this);
        } else {
            chatSender.loadConversation(this);
        }
    }

    @Override public List<ChatItem> createChatNodes(String userName) {
        return Collections.emptyList();
    }

    public boolean isStartNewConversation() {
        return startNewConversation;
    }
}
