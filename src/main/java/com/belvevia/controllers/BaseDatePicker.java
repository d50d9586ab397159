/*
 * Base for pickers bound to a TextView. A tap on the view opens a DateSetDialog seeded with the
 * current selection and clamped to optional bounds from getMinMillis and getMaxMillis. The date
 * picked there is formatted into the view, stored as selectedDate and reported to the
 * DateSelectionListener. Subclasses supply the display pattern and may override the bounds and the
 * dialog options; a bound of 0 means no limit.
 */
package com.belvevia.controllers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.view.DateSetDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseDatePicker implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    protected TextView dateView;
    protected Date selectedDate;
    private boolean enabled = true;
    protected Context context;
    private DateSelectionListener listener;

    public BaseDatePicker(Context context, TextView dateView, DateSelectionListener listener, Date selectedDate) {
        this.dateView = dateView;
        this.listener = listener;
        this.selectedDate = selectedDate;
        this.context = context;
        // Registers this object as the view's click handler so a tap opens the dialog; the
        // no-argument constructor skips this and leaves every field unset.
        dateView.setOnClickListener(this);
    }

    public BaseDatePicker() {
    }

    public String formatDate(Date date) {
        SimpleDateFormat dateFormat = DateTimeUtils.createDateFormat(getDatePattern(), LocaleUtils.getAppLocale());
        return dateFormat.format(date);
    }

    public String formatMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        return formatDate(calendar.getTime());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month (zero-based, as DatePicker delivers it) and day are replaced; the hour,
        // minute and second of the current moment are kept.
        calendar.set(year, monthOfYear, dayOfMonth);
        Date date = calendar.getTime();
        dateView.setText(formatDate(date));
        selectedDate = date;

        if (listener != null) {
            listener.onDateSelected(date);
        }
    }

    /**
     * 0 is the "no limit" value that onClick checks, so an epoch-zero bound cannot be expressed.
     */
    protected long getMaxMillis() {
        return 0;
    }

    protected long getMinMillis() {
        return 0;
    }

    protected String[] getOptions() {
        return new String[]{};
    }

    @Override
    public void onClick(View view) {
        if (enabled) {
            // Each tap builds a new dialog from the latest selectedDate and the current bounds.
            DateSetDialog datePickerDialog = new DateSetDialog(context, selectedDate, this, getOptions());
            long maxMillis = getMaxMillis();
            long minMillis = getMinMillis();

            if (maxMillis != 0) {
                datePickerDialog.setMaxDate(maxMillis);
            }
            if (minMillis != 0) {
                // Passing one second before the minimum keeps the minimum instant itself inside
                // the selectable range.
                datePickerDialog.setMinDate(minMillis - 1000);
            }

            datePickerDialog.show();
        }
    }

    public abstract String getDatePattern();

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void updateDateView(Date date) {
        // Does nothing for a null date or when no view is bound.
        if (date != null && dateView != null) {
            dateView.setText(formatDate(date));
        }
    }

    public Date getSelectedDate() {
        return selectedDate;
    }
}
