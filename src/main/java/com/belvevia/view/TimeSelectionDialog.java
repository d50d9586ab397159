/*
 * Builds a title-less, centered time picker dialog preset to the given hour and minute. When OK is
 * pressed it passes the picker's hour and minute to the listener and then dismisses. The
 * constructor does not show the dialog, so the caller must call show.
 */
package com.belvevia.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TimePicker;

import com.belvevia.utils.AppLogger;

import rw.babyl.R;

/**
 *  Custom TimePicker
 */
public class TimeSelectionDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = TimeSelectionDialog.class.getSimpleName();

    private TimePicker timePicker;
    private int hour;
    private int minute;
    private final TimePickerDialog.OnTimeSetListener listener;

    public TimeSelectionDialog(Activity context, TimePickerDialog.OnTimeSetListener onTimeSetListener, int hour, int minute) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_time_picker);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hour and minute must be stored before initViews, which reads them to preset the picker.
        this.hour = hour;
        this.minute = minute;
        listener = onTimeSetListener;
        initViews();
    }

    private void initViews() {
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        // Blocking descendant focus keeps the picker's inner text fields from taking focus, so
        // values are changed by scrolling rather than typing.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        // The 12 or 24 hour display follows the device setting; the hour that is set and reported
        // is still 0 to 23.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));

        findViewById(R.id.okButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                this.dismiss();
                break;
            case R.id.okButton:
                listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                this.dismiss();
                break;
            default:
                AppLogger.logMessage(TAG, "Unknown View id");
        }
    }

}
