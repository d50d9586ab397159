/*
 * Deferred form of ChatScriptApi.getConversations. It captures only the api, so calling it issues
 * the conversation list request again with the session values read at that moment.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.ConversationSummary;

import java.util.List;

final class ChatConversationsRetryCall implements rx.functions.Func0<rx.Observable<List<ConversationSummary>>> {
    private final ChatScriptApi api;

    private ChatConversationsRetryCall(ChatScriptApi api) {
        this.api = api;
    }

    public static rx.functions.Func0<rx.Observable<List<ConversationSummary>>> create(ChatScriptApi api) {
        return new ChatConversationsRetryCall(api);
    }

    @Override
    public rx.Observable<List<ConversationSummary>> call() {
        return this.api.getConversationsRetry();
    }
}
