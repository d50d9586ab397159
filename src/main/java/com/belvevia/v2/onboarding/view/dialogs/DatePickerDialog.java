/*
 * Dialog fragment that shows a DatePicker and passes the chosen date to a listener. onViewCreated
 * sets the picker from the optional EXTRA_DATE argument or the current time. It caps the picker at
 * now when EXTRA_HIDE_FUTURE_DATE is present. The accept button, wired by
 * DatePickerDialog_ViewBinding, reads the picker into a Date, calls the listener if one was set,
 * then dismisses. The listener is a plain field set through setListener and is not part of the
 * arguments.
 */
package com.belvevia.v2.onboarding.view.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Date;

import rw.babyl.R;

public class DatePickerDialog extends DialogFragment {

    @BindView(R.id.date_picker_simple)
    DatePicker datePicker;

    private DateSelectedListener listener;

    public void setListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_view_date_picker_dialog_fragment, container, false);
        // Binding happens here so datePicker exists before onViewCreated uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updatePickerDate(getInitialDate());
    }

    private void updatePickerDate(Date date) {
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so no offset is needed;
        // a date in March gives month 2 in both places.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.updateDate(year, month, day);
    }

    private Date getInitialDate() {
        Date initialDate = new Date();
        // EXTRA_DATE is read as epoch milliseconds, and only the key's presence decides which
        // branch runs.
        if (getArguments() != null && getArguments().containsKey("EXTRA_DATE")) {
            initialDate.setTime(getArguments().getLong("EXTRA_DATE"));
        } else {
            // Passing the current time through a Calendar gives back the same instant, so this
            // branch results in now.
            Calendar initialDateCal = Calendar.getInstance();
            initialDateCal.setTime(initialDate);
            initialDate = initialDateCal.getTime();
        }

        // Only the key's presence matters, not its value. The maximum date is set here as a side
        // effect, before updatePickerDate sets the initial date.
        if (getArguments() != null && getArguments().containsKey("EXTRA_HIDE_FUTURE_DATE")) {
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        return initialDate;
    }

    @OnClick
    public void acceptDateFromPicker() {
        Date date = getPickedDate();
        if (listener != null) {
            listener.onDateSelected(date);
        }
        dismiss();
    }

    public Date getPickedDate() {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();
        // getInstance starts at the current time and set() changes only year, month and day, so
        // the Date keeps the time of day at the moment of the click.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * Receives the accepted date; it is set through setListener.
     */
    public interface DateSelectedListener {

        void onDateSelected(Date date);
    }
}
