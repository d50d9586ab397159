/*
 * A dialog fragment that opens a time picker preset to an hour and minute stored in its arguments.
 * It hands the chosen time to a listener set by the caller.
 */
package com.belvevia.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belvevia.view.TimeSelectionDialog;

public class TimePickerFragment extends DialogFragment {

    public static final String TAG = TimePickerFragment.class.getSimpleName();
    private static final String HOURS = "HOURS";
    private static final String MINUTES = "MINUTES";

    private TimePickerDialog.OnTimeSetListener timeSetListener;

    public static TimePickerFragment newInstance(int hours, int minutes) {
        Bundle bundle = new Bundle();
        bundle.putInt(HOURS, hours);
        bundle.putInt(MINUTES, minutes);

        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setArguments(bundle);

        return timePickerFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing keys default to 0, giving 00:00. getArguments must be non-null, which
        // newInstance ensures.
        int defaultHours = getArguments().getInt(HOURS, 0);
        int defaultMinutes = getArguments().getInt(MINUTES, 0);

        // The listener is read here, so setTimeSetListener must be called before the dialog is
        // created. It is a plain field and is not restored with the arguments.
        return new TimeSelectionDialog(getActivity(), timeSetListener, defaultHours, defaultMinutes);
    }

    public void setTimeSetListener(TimePickerDialog.OnTimeSetListener timeSetListener) {
        this.timeSetListener = timeSetListener;
    }
}
