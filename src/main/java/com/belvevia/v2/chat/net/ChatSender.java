/*
 * Contract for sending chat actions to the backend; each send takes the StatusAware whose network
 * state tracks that request.
 */
package com.belvevia.v2.chat.net;

import com.belvevia.v2.chat.model.Ask;
import com.belvevia.v2.chat.model.Option;
import com.belvevia.v2.chat.model.StatusAware;

/**
 * Implemented by ChatRequestSender; chat messages receive it in executeNetworkRequest so they can
 * send themselves.
 */
public interface ChatSender {

    void deleteElement(String elementId);

    void startConversation(StatusAware status);

    /**
     * Fetches the current conversation and syncs its replies.
     * */
    void loadConversation(StatusAware status);

    void sendText(StatusAware status, String text, String tempReplyId);

    void sendAsk(StatusAware status, String text, Ask ask);

    void sendOptions(StatusAware status, String replyId, Option... options);

    void sendDate(StatusAware status, String date);

    void sendRating(StatusAware status, float rating);

    void sendPlace(StatusAware status, String userInput, String id, double latitude, double longitude);

}
