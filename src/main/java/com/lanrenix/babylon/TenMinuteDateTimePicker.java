package com.lanrenix.babylon;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Restricts a time picker's minute selection to ten-minute steps. During construction it walks its
 * own view tree for NumberPicker children, takes one whose maximum reaches 59 as the minute
 * spinner, and replaces its range with six entries labelled 00 to 50. This relies on the
 * spinner-style widget built from NumberPickers.
 */
public class TenMinuteDateTimePicker extends TimePicker {

    /**
     * Every NumberPicker found in the view tree, hour spinners included.
     */
    private List<NumberPicker> minutePickers;

    private NumberPicker minutePicker;


    public TenMinuteDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpMinutePicker();
    }

    public TenMinuteDateTimePicker(Context context) {
        super(context);
        setUpMinutePicker();
    }

    public TenMinuteDateTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpMinutePicker();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TenMinuteDateTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpMinutePicker();
    }

    private void findMinutePickers() {
        minutePickers = new ArrayList<>();
        collectNumberPickers(this);
        for (NumberPicker numberPicker : minutePickers) {
            // Hour spinners stop at 23 or lower, so a maximum of at least 59 marks the minute
            // spinner; if several match, the last one found wins.
            if (numberPicker.getMaxValue() >= 59) {
                minutePicker = numberPicker;
            }
        }
    }

    /**
     * Depth-first walk; a NumberPicker is collected without descending into it.
     */
    private void collectNumberPickers(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof NumberPicker) {
                minutePickers.add((NumberPicker) view);
            } else if (view instanceof ViewGroup) {
                collectNumberPickers((ViewGroup) view);
            }
        }
    }

    private void setUpMinutePicker() {
        findMinutePickers();

        setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));

        // The spinner now holds indices 0 to 5, each shown as its minute label, so index 3
        // displays "30".
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(5);
        minutePicker.setDisplayedValues(new String[]{"00", "10", "20", "30", "40", "50"});

        // While held down, the spinner steps every 100 ms.
        minutePicker.setOnLongPressUpdateInterval(100);
    }

}
