/*
 * Reduces a question-list reply to one decision about the patient's newest question, and calls
 * exactly one of the two abstract callbacks per reply.
 */
package com.belvevia.api.request.ask;

import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.ResponseList;
import com.belvevia.model.Message;

import java.util.List;

/**
 * Listener for QuestionListGet that decides from the newest question whether the patient may ask
 * a new one. That question is pending while it waits for a doctor (open or in progress), while its
 * answer or rejection is unread, or while its answer is read but not rated; then
 * onPendingMessageExist gets it. With no pending question, an empty list or a failed reply,
 * onNewMessage runs.
 */
public abstract class QuestionsRequestListener implements RequestListener<ResponseList<Message>> {

    public abstract void onNewMessage();

    public abstract void onPendingMessageExist(Message message);

    @Override
    public void onRequestComplete(Response<ResponseList<Message>> response) {
        // Stays null for a failed reply, a missing body or list, or an empty list, and a null
        // value leads to onNewMessage.
        Message newest = null;
        if (response != null && response.isSuccess() && response.getData() != null) {
            List<Message> list = response.getData().getList();
            if (list != null && !list.isEmpty()) {
                // Index 0 is taken as the newest question, so the list must arrive newest first.
                newest = list.get(0);
            }
        }
        if (newest != null && isPending(newest)) {
            onPendingMessageExist(newest);
        } else {
            onNewMessage();
        }
    }

    /**
     * The state check runs first, and a null state skips it instead of failing on unboxing. For
     * example, a read answer whose rating is required and still 0 is pending by the last rule.
     */
    private static boolean isPending(Message message) {
        Integer state = message.getState();
        if (state != null && (state == Message.OPEN_STATE_ID || state == Message.IN_PROGRESS_STATE_ID)) {
            return true;
        }
        if (!message.isAlreadyRead()) {
            return true;
        }
        return message.isRatingRequired() && message.getRating() == 0;
    }
}
