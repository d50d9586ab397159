package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.Element;

/**
 * Repeats an element fetch after an auth refresh. Here the conversation id is held in elementId.
 */
final class ChatElementRetryCall implements h.c.d_2<h.c_2<Element>> {
    private final ChatScriptApi api;
    private final String elementId;
    private final String interactionId;

    private ChatElementRetryCall(ChatScriptApi api, String elementId, String interactionId) {
        this.api = api;
        this.elementId = elementId;
        this.interactionId = interactionId;
    }

    public static h.c.d_2<h.c_2<Element>> create(ChatScriptApi api, String elementId, String interactionId) {
        return new ChatElementRetryCall(api, elementId, interactionId);
    }

    @Override
    public h.c_2<Element> call() {
        return this.api.getElementRetry(this.elementId, this.interactionId);
    }
}
