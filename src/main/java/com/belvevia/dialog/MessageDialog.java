/*
 * A single-button message dialog fragment whose text travels in the arguments Bundle under
 * MESSAGE, so a recreated fragment rebuilds it from there. newInstance stores the message, and
 * onCreateDialog wraps createContentView in an AlertDialog with an OK button. Subclasses such as
 * ConfirmDialog reuse createContentView, MESSAGE and positiveClickListener. An optional dismiss
 * listener is called after the framework's own dismiss handling.
 */
package com.belvevia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvevia.utils.resources.AppStrings;

import rw.babyl.R;

public class MessageDialog extends DialogFragment {

    @Nullable private DialogInterface.OnDismissListener dismissListener;

    public static final String TAG = MessageDialog.class.getSimpleName();

    /**
     * By default OK just dismisses the fragment. Replacing this listener affects only dialogs
     * built afterwards, since onCreateDialog reads the field at build time.
     */
    protected DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dismiss();
        }
    };
    protected static final String MESSAGE = "MESSAGE";

    public static MessageDialog newInstance(String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle instanceState) {
        return new AlertDialog.Builder(getActivity())
                .setView(createContentView())
                .setPositiveButton(AppStrings.getString3(R.string.mm_general_ok), positiveClickListener)
                .create();
    }

    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_ok, null, false);
        // getArguments is expected to be non-null, so instances must come from newInstance or a
        // subclass factory that sets arguments.
        String message = getArguments().getString(MESSAGE);
        TextView textViewMessage = (TextView) contentView.findViewById(R.id.text_view_message);
        textViewMessage.setText(message);
        return contentView;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is held only in a field, so it is not carried in the arguments Bundle.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }
}
