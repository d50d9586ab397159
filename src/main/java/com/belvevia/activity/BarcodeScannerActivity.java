/*
 * Lets the user type a barcode number and returns it to the caller as an activity result. The
 * keyboard's Done or Enter and the done button all go through returnBarcode, which refuses blank
 * input.
 */
package com.belvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import rw.babyl.R;

/**
 * Stand-in for the camera barcode scanner (no scanner library is served): the user types the
 * number printed under the barcode, and the screen returns it with RESULT_OK under the extra
 * "EXTRA_BARCODE", as ConsumedNutrientFragment reads it. Back returns RESULT_CANCELED.
 */
public class BarcodeScannerActivity extends BaseActivity {

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        setTitle(R.string.barcode_scanner_title);
        // Set first, so that every way of leaving except a valid code reports a cancel.
        setResult(RESULT_CANCELED);

        codeEdit = (EditText) findViewById(R.id.barcode_scanner_code_edit_text);
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards can send Done as an action id with a null event, while a hardware
                // Enter arrives as a key event, so either one ends input. Returning true consumes
                // it.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    returnBarcode();
                    return true;
                }
                // Any other editor action falls through to default handling.
                return false;
            }
        });
        findViewById(R.id.barcode_scanner_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnBarcode();
            }
        });
    }

    private void returnBarcode() {
        // The text is trimmed, so input made only of spaces counts as empty and shows the error on
        // the field instead of finishing.
        String barcode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(barcode)) {
            codeEdit.setError(getString(R.string.barcode_scanner_empty_error));
            return;
        }
        Intent result = new Intent();
        result.putExtra("EXTRA_BARCODE", barcode);
        setResult(RESULT_OK, result);
        finish();
    }
}
