/*
 * AnswerPresenter variant that shows successful answers in the rate layout with only the answer
 * text and no completion date; reject handling and the margin still come from the base class.
 */
package com.belvevia.controllers.ask;

import android.support.v4.app.FragmentActivity;

import com.belvevia.model.Message;
import com.belvevia.view.ask.AnswerView;

import rw.babyl.R;

public class RateAnswerPresenter extends AnswerPresenter {

    public RateAnswerPresenter(AnswerView answerView, AnswerCallback callback) {
        super(answerView, callback);
    }

    @Override
    protected void showSuccessfulAnswer(Message message, FragmentActivity activity) {
        answerView.addInflatedView(R.layout.view_rate_answer_succesfull, activity);
        answerView.setAnswerText(message.getAnswer(), message.getState(), callback);
    }
}
