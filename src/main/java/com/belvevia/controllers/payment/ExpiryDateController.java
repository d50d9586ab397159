/*
 * Drives a month/year picker for a payment card's expiry and checks the chosen value against
 * today. BaseDatePicker supplies the picker plumbing and the selectedDate and context fields. This
 * subclass gives it the MM/yy pattern and the two picker field names, and validate reads
 * selectedDate to set or clear an error on an EditText.
 */
package com.belvevia.controllers.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.controllers.BaseDatePicker;
import com.belvevia.controllers.DateSelectionListener;
import com.belvevia.utils.DateTimeUtils;

import java.util.Date;

import rw.babyl.R;

public class ExpiryDateController extends BaseDatePicker {

    public ExpiryDateController(Context context, TextView textViewDate, DateSelectionListener listener,
                                Date date) {
        super(context, textViewDate, listener, date);
    }

    @Override
    public String getDatePattern() {
        return "MM/yy";
    }

    @Override
    protected String[] getOptions() {
        return new String[]{"android:id/month", "android:id/year"};
    }

    /**
     * Returns true only when a date is chosen and it lies strictly after today's start of day. A
     * date exactly at today's midnight is rejected, and any later instant passes.
     */
    public boolean validate(EditText editText) {

        boolean valid = false;

        if (selectedDate == null) {
            showError(editText, context.getString(R.string.general_fill_in_mandatory_field));
        } else if (selectedDate.after(DateTimeUtils.startOfDay(new Date()))) {
            if (!TextUtils.isEmpty(editText.getError())) {
                editText.setError(null);
            }
            valid = true;
        } else {
            showError(editText, context.getString(R.string.settings_payment_card_expiry_date_not_valid_error));
        }

        return valid;
    }

    private void showError(EditText editText, String errorText) {
        Drawable icon = context.getResources().getDrawable(R.drawable.ic_reqfield_error);

        // setError with an icon needs the drawable's bounds already set, so they are sized to its
        // intrinsic width and height.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

        editText.setError(errorText, icon);
    }
}
