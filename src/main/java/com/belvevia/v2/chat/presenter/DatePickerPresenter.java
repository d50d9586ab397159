package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.model.ChatMessage;
import com.belvevia.v2.chat.model.RemoteReply;
import com.belvevia.v2.chat.model.input.DateInput;
import com.belvevia.v2.chat.repository.ReplyRepository;
import com.belvevia.v2.chat.view.DatePickerView;
import com.e.a.a.c_2;

import org.a.a.b_2;

import java.util.Date;

/**
 * Limits the date picker to years after a minimum, and sends the picked date as the reply to a
 * DateInput.
 */
public class DatePickerPresenter extends c_2<DatePickerView> {

    private final ReplyRepository replyManager;
    /**
     * The minimum date is 16 years before the given time.
     */
    private final int yearRange = 16;

    public DatePickerPresenter(ReplyRepository replyManager) {
        this.replyManager = replyManager;
    }

    @Override
    public void a(DatePickerView datePickerView) {
        super.a(datePickerView);
        updateMinYear(System.currentTimeMillis());
    }

    public void updateMinYear(long date) {
        b_2 calender = new b_2(date);
        // Subtracts yearRange from the current year. For a time in 2030 the minimum year is 2014.
        Date currentDate = calender.a(calender.f() - yearRange).i();
        k().setMinYearDate(currentDate);
    }

    public void sendDateResponse(Date date) {
        RemoteReply currentReply = replyManager.getLastReply();
        // Assumes the last reply exists and expects a DateInput; otherwise this throws.
        DateInput expectedInput = (DateInput) currentReply.getExpectedInput();
        ChatMessage dateResponse = expectedInput.createDateResponse(date);
        currentReply.addResponse(dateResponse);
    }

}
