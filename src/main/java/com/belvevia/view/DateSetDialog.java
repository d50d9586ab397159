/*
 * Shows a title-less, centered date picker dialog as soon as it is constructed, and reports the
 * picked year, month and day to the listener when OK is pressed. The constructor stores its
 * arguments, loads the layout, and presets the picker from the optional date in init. It then
 * calls show, which triggers onCreate, so the fields must be set before that call. onCreate
 * removes the varargs names from the day, month and year list and hides every id left, so the
 * names passed are the fields that stay visible.
 */
package com.belvevia.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.belvevia.utils.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rw.babyl.R;

/**
 *  Custom DatePicker
 */
public class DateSetDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = DateSetDialog.class.getSimpleName();

    private DatePickerDialog.OnDateSetListener dateSetListener;
    private DatePicker datePicker;
    private Date date;
    /**
     * Full resource names of the picker's day, month and year subviews; onCreate trims this list
     * and hides what remains.
     */
    private List<String> fieldIds;
    private String[] hiddenFields;

    public DateSetDialog(Context context, Date date, DatePickerDialog.OnDateSetListener dateSetListener, String... hiddenFields) {
        super(context);
        this.date = date;
        this.dateSetListener = dateSetListener;
        this.hiddenFields = hiddenFields;

        fieldIds = new ArrayList<>();
        fieldIds.add("android:id/day");
        fieldIds.add("android:id/month");
        fieldIds.add("android:id/year");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        init();

        // A failure to show is logged rather than thrown, so construction still completes.
        try {
            this.show();
        } catch (Exception e) {
            AppLogger.logException(TAG, "Show dialog error" + e.getMessage(), e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no names passed, nothing is hidden and all three fields stay visible.
        if (hiddenFields == null || hiddenFields.length == 0) {
            return;
        }

        // Names not in the list, or repeated, change nothing; for example passing only
        // android:id/year leaves day and month in the list to be hidden.
        for (String hiddenField : hiddenFields) {
            fieldIds.remove(hiddenField);
        }

        for (String fieldId : fieldIds) {
            setViewVisibility(fieldId, false);
        }
    }

    private void setViewVisibility(String fieldId, boolean isVisible) {
        // The name carries its own package and type, so both lookup hints are null; a result of 0
        // means no such resource exists and the field is skipped.
        int dayID = getContext().getResources()
                .getIdentifier(fieldId, null, null);
        if (dayID != 0) {
            View dayPickerView = findViewById(dayID);
            if(dayPickerView != null) {
                dayPickerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void init() {
        datePicker = (DatePicker) findViewById(R.id.datePicker);

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            // Calendar months are zero-based, which is what updateDate expects, so no adjustment
            // is needed; without a date the picker keeps its own initial value.
            calendar.setTime(date);
            int initYear = calendar.get(Calendar.YEAR);
            int initMonth = calendar.get(Calendar.MONTH);
            int initDay = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker.updateDate(initYear, initMonth, initDay);
        }

        findViewById(R.id.okButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    public void setMaxDate(long maxDate) {
        datePicker.setMaxDate(maxDate);
    }

    @SuppressLint("NewApi")
    public void setMinDate(long minDate) {
        datePicker.setMinDate(minDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                dismiss();
                break;
            case R.id.okButton:
                // The month passed on is the picker's zero-based value.
                dateSetListener.onDateSet(datePicker,
                        datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth());
                dismiss();
                break;
            default:
                AppLogger.logMessage(TAG, "Unknown View id");
        }
    }

}
