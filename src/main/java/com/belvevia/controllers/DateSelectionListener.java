/*
 * Callback that BaseDatePicker.onDateSet fires with each date the user picks in the dialog.
 */
package com.belvevia.controllers;

import java.util.Date;

public interface DateSelectionListener {
    void onDateSelected(Date date);
}
