/*
 * A two-button confirmation dialog built on MessageDialog. It reuses the inherited message view
 * and positive listener and adds a cancel button with its own listener.
 */
package com.belvevia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import rw.babyl.R;

public class ConfirmDialog extends MessageDialog {

    public static final String TAG = ConfirmDialog.class.getSimpleName();

    private DialogInterface.OnClickListener negativeClickListener;

    public static ConfirmDialog withMessage(String message) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle instanceState) {
        // Both listeners are read when the dialog is built, so the setters must be called before
        // it is shown. A null negative listener leaves cancel doing only the dialog's default
        // close.
        return new AlertDialog.Builder(getActivity())
                .setView(createContentView())
                .setPositiveButton(R.string.general_ok, positiveClickListener)
                .setNegativeButton(R.string.general_cancel, negativeClickListener)
                .create();
    }

    public void setNegativeClickListener(DialogInterface.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }
}
