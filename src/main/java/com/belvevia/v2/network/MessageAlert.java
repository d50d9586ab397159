/*
 * Gson target for a chat channel alert; only conversation_id is read, into a field without a
 * setter.
 */
package com.belvevia.v2.network;

import com.google.gson.annotations.SerializedName;

/**
 * A message pushed on the chat channel to say that a conversation has something new.
 */
public class MessageAlert {

    @SerializedName("conversation_id")
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }
}
