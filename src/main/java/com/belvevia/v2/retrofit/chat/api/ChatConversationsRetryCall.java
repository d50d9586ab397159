package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.ConversationSummary;

import java.util.List;

/**
 * Repeats the conversation list fetch after an auth refresh; it needs no arguments.
 */
final class ChatConversationsRetryCall implements h.c.d_2<h.c_2<List<ConversationSummary>>> {
    private final ChatScriptApi api;

    private ChatConversationsRetryCall(ChatScriptApi api) {
        this.api = api;
    }

    public static h.c.d_2<h.c_2<List<ConversationSummary>>> create(ChatScriptApi api) {
        return new ChatConversationsRetryCall(api);
    }

    @Override
    public h.c_2<List<ConversationSummary>> call() {
        return this.api.getConversationsRetry();
    }
}
