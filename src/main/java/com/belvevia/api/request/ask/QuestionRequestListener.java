/*
 * Turns the reply of a single-question fetch into either one typed callback or a log line, so
 * subclasses only ever handle a loaded question.
 */
package com.belvevia.api.request.ask;

import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.model.Message;
import com.belvevia.utils.AppLogger;

/**
 * Listener for QuestionGet that hands on only a fetched question: onMessageReceived runs for a
 * successful reply that holds one, and a failed reply is only logged.
 *
 * @param <T> the message type the receiver works with
 */
public abstract class QuestionRequestListener<T extends Message> implements RequestListener<Message.Question> {

    private static final String TAG = QuestionRequestListener.class.getSimpleName();

    /**
     * Receives a non-null question and is never called for a failed or empty reply.
     */
    public abstract void onMessageReceived(T message);

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestComplete(Response<Message.Question> response) {
        // A null response, a non-2xx status or body error, a missing body and a body without a
        // question all go to the warning branch.
        if (response != null && response.isSuccess() && response.getData() != null
                && response.getData().getQuestion() != null) {
            onMessageReceived((T) response.getData().getQuestion());
        } else {
            AppLogger.logWarning(TAG, "question not loaded: " + response);
        }
    }
}
