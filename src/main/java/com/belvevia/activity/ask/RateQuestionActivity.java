/*
 * Shows an answered question so the user can rate the answer. bindQuestion fills the question
 * text, the rating answer view and the attached files, using the message and attachmentController
 * held by QuestionActivity. The booking section only shows the answer's date and respondent name,
 * with no click handler. The top bar's skip button ends the screen with RESULT_OK, while back ends
 * it without setting a result.
 */
package com.belvevia.activity.ask;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvevia.controllers.ask.QuestionPresenter;
import com.belvevia.controllers.ask.RateAnswerPresenter;
import com.belvevia.model.Message;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.view.ask.AnswerView;
import com.belvevia.view.ask.QuestionView;

import java.text.SimpleDateFormat;
import java.util.Date;

import rw.babyl.R;

/**
 * Rate question screen.
 */
public class RateQuestionActivity extends QuestionActivity {

    /**
     * Returns RESULT_OK with an empty Intent, so the caller can tell a skip from a back press,
     * which never calls setResult here.
     */
    private View.OnClickListener skipListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent result = new Intent();
            setResult(RESULT_OK, result);

            finish();
        }
    };

    /**
     * Binds in a fixed order: question, answer, then the message's files.
     */
    @Override
    protected void bindQuestion(final Message message) {
        // Question data
        QuestionPresenter questionPresenter = new QuestionPresenter();
        questionPresenter.showQuestionText(message, (QuestionView) findViewById(R.id.question_view));

        // Answer data
        RateAnswerPresenter answerPresenter = new RateAnswerPresenter((AnswerView) findViewById(R.id.answer_linear_layout), this);
        answerPresenter.showAnswer(message, this);

        attachmentController.addAllFiles(message.getFiles(), this);
    }

    /**
     * Left empty so the booking section on this screen has no click handler.
     */
    @Override
    protected void setupBookConsultationClick() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rate_question;
    }

    /**
     * The message date goes through new Date(long), so it is read as epoch milliseconds and
     * formatted in the app locale.
     */
    @Override
    protected void setupBookConsultation() {
        ((TextView) findViewById(R.id.date_text_view)).setText(
                new SimpleDateFormat("EEEE MMMM dd, yyyy", LocaleUtils.getAppLocale())
                        .format(new Date(message.getDate())));

        ((TextView) findViewById(R.id.doctor_text_view)).setText(message.getRespondent_name());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void setupTopBar() {

        setTitle(AppStrings.getString3(R.string.ask_answer));
        setRightButton(skipListener, AppStrings.getString3(R.string.mm_general_skip));
    }
}
