/*
 * Limits how far back the date picker reaches, and sends the picked date as the response to the
 * latest remote reply.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.input.DateInput;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.view.DatePickerView;
import com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter;

import org.joda.time.DateTime;

import java.util.Date;

public class DatePickerPresenter extends MvpNullObjectBasePresenter<DatePickerView> {

    private final ReplyRepository replyManager;
    /**
     * Number of years subtracted from the current time to get the earliest selectable date.
     */
    private final int yearRange = 16;

    public DatePickerPresenter(ReplyRepository replyManager) {
        this.replyManager = replyManager;
    }

    @Override
    public void attachView(DatePickerView datePickerView) {
        super.attachView(datePickerView);
        updateMinYear(System.currentTimeMillis());
    }

    public void updateMinYear(long date) {
        DateTime calender = new DateTime(date);
        // Only the year changes: a timestamp in year Y on some month and day gives the same month
        // and day in year Y minus 16.
        Date currentDate = calender.withYear(calender.getYear() - yearRange).toDate();
        getView().setMinYearDate(currentDate);
    }

    public void sendDateResponse(Date date) {
        RemoteReply currentReply = replyManager.getLastReply();
        // Assumes a last reply exists and that its expected input is a DateInput; otherwise this
        // line throws.
        DateInput expectedInput = (DateInput) currentReply.getExpectedInput();
        ChatMessage dateResponse = expectedInput.createDateResponse(date);
        currentReply.addResponse(dateResponse);
    }

}
