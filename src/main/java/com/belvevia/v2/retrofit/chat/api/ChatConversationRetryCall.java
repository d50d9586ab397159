/*
 * Deferred form of ChatScriptApi.getConversation for one conversation id. Calling it rebuilds the
 * request, which reads the session again; when built inside refreshAuthAndRetry, the result
 * carries the error handler that only passes errors on.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.Conversation;

final class ChatConversationRetryCall implements rx.functions.Func0<rx.Observable<Conversation>> {
    private final ChatScriptApi api;
    private final String conversationId;

    private ChatConversationRetryCall(ChatScriptApi api, String conversationId) {
        this.api = api;
        this.conversationId = conversationId;
    }

    public static rx.functions.Func0<rx.Observable<Conversation>> create(ChatScriptApi api, String conversationId) {
        return new ChatConversationRetryCall(api, conversationId);
    }

    @Override
    public rx.Observable<Conversation> call() {
        return this.api.getConversationRetry(this.conversationId);
    }
}
