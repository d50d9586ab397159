/*
 * Renders the answer part of a question message into an AnswerView. The view is cleared, filled
 * according to the message state, and given its margin for every message. Done and
 * suggest-appointment states get the success layout with the answer text and completion date, and
 * rejected messages get the reject layout. Other states leave the view empty apart from the
 * margin. showSuccessfulAnswer is the hook subclasses override.
 */
package com.belvevia.controllers.ask;

import android.support.v4.app.FragmentActivity;

import com.belvevia.model.Message;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.view.ask.AnswerView;

import rw.babyl.R;

public class AnswerPresenter {

    protected AnswerView answerView;
    protected AnswerCallback callback;

    public AnswerPresenter(AnswerView answerView, AnswerCallback callback) {
        this.answerView = answerView;
        this.callback = callback;
    }

    public void showAnswer(Message message, FragmentActivity activity) {
        answerView.removeAllViews();
        switch (message.getState()) {
            case Message.DONE_STATE_ID:
            case Message.SUGGEST_APPOINTMENT_STATE_ID:
                showSuccessfulAnswer(message, activity);
                break;
            case Message.REJECT_STATE_ID:
                answerView.addInflatedView(R.layout.view_answer_reject, activity);
                break;
        }
        answerView.setAnswerViewMargin(message);
    }

    protected void showSuccessfulAnswer(Message message, FragmentActivity activity) {
        answerView.addInflatedView(R.layout.view_answer_succesfull, activity);
        // The state and callback go along with the text, giving the view access to
        // AnswerCallback.onRetry.
        answerView.setAnswerText(message.getAnswer(), message.getState(), callback);
        answerView.setDateText(message.getDate_done(), DateTimeUtils.getDateTimeWithDayFormat(activity.getApplicationContext()));
    }

    public interface AnswerCallback {
        void onRetry();
    }
}
