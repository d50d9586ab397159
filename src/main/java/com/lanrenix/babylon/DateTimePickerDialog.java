/*
 * Builds the dialog from a layout and seeds a date picker and a ten-minute time picker from the
 * initial date, or from the current moment. The constructor ends by showing the dialog, so
 * setMinDate and setMaxDate adjust a dialog that is already on screen. OK reads both pickers back
 * into one Date through deliverDateTime, dismisses the dialog and then calls the listener; Cancel
 * only dismisses.
 */
package com.lanrenix.babylon;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.belvevia.utils.AppLogger;

import java.util.Calendar;
import java.util.Date;

import rw.babyl.R;

/**
 * Picks a date and a time of day in ten-minute steps (TenMinuteDateTimePicker) for the web app's
 * booking screens. It shows itself when constructed; OK hands the chosen moment to the listener,
 * Cancel just closes it. The earliest and latest dates can be limited.
 */
public class DateTimePickerDialog extends Dialog {

    private static final String TAG = DateTimePickerDialog.class.getSimpleName();

    /**
     * Receives the date and time the user confirmed.
     */
    public interface DateTimeSetListener {
        void onDateTimeSet(Date date);
    }

    private final DatePicker datePicker;
    private final TenMinuteDateTimePicker timePicker;
    /**
     * May be null; then OK only closes the dialog.
     */
    private final DateTimeSetListener listener;

    public DateTimePickerDialog(Context context, Date initialDate, DateTimeSetListener listener) {
        super(context);
        this.listener = listener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time_picker);
        // Set after setContentView so the window sizes itself to the pickers.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        datePicker = (DatePicker) findViewById(R.id.date_time_picker_date);
        timePicker = (TenMinuteDateTimePicker) findViewById(R.id.date_time_picker_time);

        Calendar calendar = Calendar.getInstance();
        // A null initial date falls back to the current moment.
        if (initialDate != null) {
            calendar.setTime(initialDate);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Uses the 24-hour field, so 14 stays 14 rather than becoming 2.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        // The minute picker shows tens of minutes: index 3 is ":30".
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE) / 10);

        findViewById(R.id.date_time_picker_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliverDateTime();
            }
        });
        findViewById(R.id.date_time_picker_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        try {
            // Shown last, once both buttons have their listeners.
            show();
        } catch (RuntimeException e) {
            // A finishing activity cannot show dialogs any more.
            AppLogger.logException(TAG, "Showing the date and time picker failed: " + e.getMessage(), e);
        }
    }

    public void setMinDate(Date minDate) {
        // Example: a minimum of 15:20 becomes midnight of that day.
        datePicker.setMinDate(startOfDay(minDate));
    }

    public void setMaxDate(Date maxDate) {
        // Used as given, without rounding to a day boundary; maxDate must not be null.
        datePicker.setMaxDate(maxDate.getTime());
    }

    /**
     * The date picker compares whole days, so the minimum is moved back to that day's midnight,
     * which keeps today selectable.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void deliverDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The minute index times ten rebuilds the minutes: an initial 14:37 showed index 3 and
        // comes back as 14:30 unless the user changed it. The clear() call before this leaves
        // seconds and milliseconds at zero.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute() * 10, 0);
        // The dialog is closed before the listener runs.
        dismiss();
        if (listener != null) {
            listener.onDateTimeSet(calendar.getTime());
        }
    }
}
