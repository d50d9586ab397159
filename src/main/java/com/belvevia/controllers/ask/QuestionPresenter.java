/*
 * Stateless helper that copies a Message's text and creation date into a QuestionView, formatting
 * the date with the day-including date-time format for the view's context.
 */
package com.belvevia.controllers.ask;

import com.belvevia.model.Message;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.view.ask.QuestionView;

public class QuestionPresenter {

    public void showQuestionText(Message message, QuestionView questionView) {
        questionView.setMessage(message.getText());
    }

    public void showQuestionDate(Message message, QuestionView questionView) {
        questionView.setDateText(message.getDate(), DateTimeUtils.getDateTimeWithDayFormat(questionView.getContext()));
    }
}
