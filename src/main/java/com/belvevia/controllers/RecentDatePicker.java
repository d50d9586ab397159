/*
 * Date picker limited to the past year: the dialog's latest date is now and its earliest is this
 * moment one year back, shown in "MMM dd yyyy" form.
 */
package com.belvevia.controllers;

import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class RecentDatePicker extends BaseDatePicker {

    public RecentDatePicker(Context context, TextView dateView, DateSelectionListener listener, Date selectedDate) {
        super(context, dateView, listener, selectedDate);
    }

    public RecentDatePicker() {
    }

    @Override
    public String getDatePattern() {
        return "MMM dd yyyy";
    }

    @Override
    protected long getMaxMillis() {
        Calendar now = Calendar.getInstance();
        return now.getTimeInMillis();
    }

    @Override
    protected long getMinMillis() {
        Calendar calendar = Calendar.getInstance();
        // Rolling YEAR by -1 keeps month, day and time of day, so the range spans exactly one
        // calendar year back to the current instant.
        calendar.roll(Calendar.YEAR, -1);
        return calendar.getTimeInMillis();
    }


}
