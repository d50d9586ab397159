/*
 * Lets the user choose how to record a pulse reading for a given time: type it in or measure it
 * with the camera. The timestamp is kept in the arguments under "EXTRA_DATE_IN_MILLIS" and passed
 * on to PulseManualInputDialog or PulseMeasuringFragment. The measure path first checks the camera
 * permission. If the permission is missing, this fragment requests it, and
 * onRequestPermissionsResult resumes the flow.
 */
package com.belvevia.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvevia.fragment.PulseMeasuringFragment;

import rw.babyl.R;

public class PulseInputTypeDialog extends DialogFragment {

    public static PulseInputTypeDialog newInstance(long timeInMillis) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_DATE_IN_MILLIS", timeInMillis);

        PulseInputTypeDialog dialog = new PulseInputTypeDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setView(createContentView())
                .create();
    }

    private View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_pulse_input_type, null, false);

        Button buttonManually = (Button) contentView.findViewById(R.id.btn_manually);
        buttonManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manual dialog is shown with the same timestamp, through this fragment's
                // manager, before this one dismisses itself.
                PulseManualInputDialog.newInstance(getArguments().getLong("EXTRA_DATE_IN_MILLIS"))
                        .show(getFragmentManager(), PulseManualInputDialog.TAG);
                dismiss();
            }
        });

        Button buttonMeasure = (Button) contentView.findViewById(R.id.btn_measure);
        Button buttonClose = (Button) contentView.findViewById(R.id.btn_close);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.CAMERA};
                    // Requesting through the fragment rather than the activity sends the result to
                    // this fragment's onRequestPermissionsResult, which matches request code 1.
                    requestPermissions(permissions, 1);
                } else {
                    openMeasure();
                }
            }
        });

        return contentView;
    }

    private void openMeasure() {
        // Replaces the activity's whole content area with the measuring fragment and adds the
        // transaction to the back stack, so back navigation returns to the previous screen. The
        // dialog is then dismissed.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.beginTransaction()
                .replace(android.R.id.content,
                         PulseMeasuringFragment.newInstance(getArguments().getLong("EXTRA_DATE_IN_MILLIS")))
                .addToBackStack(null).commit();
        dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array counts as a denial. When the permission is granted,
                // openMeasure runs 100 ms later through a Handler rather than inside this
                // callback.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openMeasure();
                        }
                    }, 100);
                } else {
                    // A denial shows only an explanation with an OK button, and the choice dialog
                    // stays as it was.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.general_request_permission)
                            .setPositiveButton(R.string.general_ok, null)
                            .create()
                            .show();
                }
                break;
        }
    }
}
