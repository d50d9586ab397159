/*
 * Gson writes the two fields under the snake_case names given. The object is filled once in the
 * constructor and has no getters or setters.
 */
package com.belvevia.v2.retrofit.chat.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v1/conversation/ask: a question for a doctor, added to a chat conversation.
 */
public class AskRequest {

    @SerializedName(value = "conversation_id")
    private String conversationId;

    @SerializedName(value = "question")
    private String question;

    public AskRequest(String conversationId, String question) {
        this.conversationId = conversationId;
        this.question = question;
    }
}
