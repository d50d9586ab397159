/*
 * Deferred form of ChatScriptApi.sendFeedback that keeps the feedback object and sends that same
 * object again when called, so any change made to it in between is what gets resent.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.Conversation;
import com.belvevia.v2.retrofit.chat.model.ElementFeedback;

final class ChatFeedbackRetryCall implements rx.functions.Func0<rx.Observable<Conversation>> {
    private final ElementFeedback feedback;

    private final ChatScriptApi api;

    private ChatFeedbackRetryCall(ChatScriptApi api, ElementFeedback feedback) {
        this.api = api;
        this.feedback = feedback;
    }

    public static rx.functions.Func0<rx.Observable<Conversation>> create(ChatScriptApi api, ElementFeedback feedback) {
        return new ChatFeedbackRetryCall(api, feedback);
    }

    @Override
    public rx.Observable<Conversation> call() {
        return this.api.sendFeedbackRetry(this.feedback);
    }
}
