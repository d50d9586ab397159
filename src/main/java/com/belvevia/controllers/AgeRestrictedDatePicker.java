/*
 * Date-of-birth picker that limits the dialog to the 150 years before now and separately checks
 * that a chosen birth date meets a minimum age, 16 unless setMinimumAge changes it. The
 * constructor shows any initial date in the bound TextView. isOldEnough compares the date against
 * now shifted back by minimumAge years, and validateAge turns that result into either an error
 * icon and message on an EditText or the removal of an existing error.
 */
package com.belvevia.controllers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rw.babyl.R;

public class AgeRestrictedDatePicker extends BaseDatePicker {

    /**
     * Read on every isOldEnough and validateAge call, so a change made through setMinimumAge
     * affects later checks and the error text.
     */
    private int minimumAge = 16;

    public AgeRestrictedDatePicker(Activity activity, TextView dateView, DateSelectionListener listener, Date selectedDate) {
        super(activity, dateView, listener, selectedDate);
        if (selectedDate != null) {
            setDate(selectedDate);
        }
    }

    @Override
    public String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy", LocaleUtils.getAppLocale());
        return dateFormat.format(date);
    }

    public AgeRestrictedDatePicker() {
    }

    @Override
    protected long getMinMillis() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Midnight on January 1 of the year 150 years before the current one; Calendar months are
        // zero-based, so 0 is January.
        calendar.set(year - 150, 0, 1, 0, 0, 0);
        return calendar.getTime().getTime();
    }

    @Override
    protected long getMaxMillis() {
        return new Date().getTime();
    }

    public long getMaxAllowedMillis() {
        Calendar now = Calendar.getInstance();
        // Rolling YEAR keeps month, day and time of day: if the current year is Y and minimumAge
        // is 16, the limit is this same moment in year Y-16.
        now.roll(Calendar.YEAR, -minimumAge);
        return now.getTimeInMillis();
    }

    public Date getToday() {
        Calendar calendar = Calendar.getInstance();
        // Rolling by zero years leaves the calendar at the current moment.
        calendar.roll(Calendar.YEAR, 0);
        return calendar.getTime();
    }

    public void setDate(Date date) {
        if (date == null) {
            // A null date falls back to the current moment, so this path always puts some text in
            // the view.
            date = getToday();
        }
        setSelectedDate(date);
        dateView.setText(formatDate(date));
    }

    public boolean validateAge(Date dateOfBirth, EditText dobText) {
        if (isOldEnough(dateOfBirth)) {
            if (!TextUtils.isEmpty(dobText.getError())) {
                dobText.setError(null);
            }
            return true;
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_reqfield_error);
            // setError with a drawable only draws the icon if its bounds are already set, so the
            // intrinsic size is applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            dobText.setError(context.getString(R.string.consultation_age_invalid, minimumAge), drawable);
            return false;
        }
    }

    public boolean isOldEnough(Date dateOfBirth) {
        long maxMillis = getMaxAllowedMillis();
        // Inclusive check: a birth date exactly at the limit instant passes.
        return dateOfBirth.getTime() <= maxMillis;
    }

    public void setMinimumAge(int minimumAge) {
        this.minimumAge = minimumAge;
    }

    @Override
    public String getDatePattern() {
        return "MMM dd yyyy";
    }
}
