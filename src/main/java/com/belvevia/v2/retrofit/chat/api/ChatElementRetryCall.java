/*
 * Deferred form of ChatScriptApi.getElement that stores the two ids and replays them in the same
 * order.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.Element;

final class ChatElementRetryCall implements rx.functions.Func0<rx.Observable<Element>> {
    private final ChatScriptApi api;
    private final String elementId;
    private final String interactionId;

    private ChatElementRetryCall(ChatScriptApi api, String elementId, String interactionId) {
        this.api = api;
        this.elementId = elementId;
        this.interactionId = interactionId;
    }

    public static rx.functions.Func0<rx.Observable<Element>> create(ChatScriptApi api, String elementId, String interactionId) {
        return new ChatElementRetryCall(api, elementId, interactionId);
    }

    @Override
    public rx.Observable<Element> call() {
        // The first stored id goes back in as getElement's first argument, which ChatScriptApi
        // uses as the conversation id, so the order of create's arguments must match.
        return this.api.getElementRetry(this.elementId, this.interactionId);
    }
}
