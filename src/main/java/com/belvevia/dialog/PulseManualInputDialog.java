/*
 * Lets the user type a resting pulse for a given time, checks it against a 30 to 200 range, stores
 * it locally and asks for a sync. onCreateDialog builds the view through createContentView, which
 * calls setupViews to create the FormValidator and the pulse field before wiring OK and Cancel.
 * okListener relies on both fields having been set there. The timestamp arrives in the arguments
 * under "EXTRA_DATE_IN_MILLIS".
 */
package com.belvevia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvevia.database.MonitorMeDatabase;
import com.belvevia.enums.FeatureType;
import com.belvevia.model.MonitorMeFeatures;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.validation.FormValidator;
import com.belvevia.validation.RangeValidator;
import com.belvevia.view.CustomEditText;

import rw.babyl.R;

public class PulseManualInputDialog extends DialogFragment {

    public static final String TAG = PulseManualInputDialog.class.getSimpleName();

    private FormValidator validator;
    private CustomEditText pulseEditText;

    private final View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is read before validation but used only when validateAll returns true.
            // Otherwise nothing is saved and the dialog stays open.
            String enteredPulse = pulseEditText.getText().toString();
            if (validator.validateAll()) {
                long timeInMillis = getArguments().getLong("EXTRA_DATE_IN_MILLIS");

                // The entered text is stored unchanged as the value of a resting-pulse feature,
                // tagged with the timestamp from the arguments.
                MonitorMeFeatures.Feature feature = new MonitorMeFeatures.Feature(
                        FeatureType.RESTING_PULSE_ID.getId(), enteredPulse, timeInMillis);
                MonitorMeDatabase.getInstance()
                        .saveFeature(feature, getActivity().getContentResolver());

                // The sync request comes after the local save. The string and number are passed
                // through unchanged to SyncAdapter.
                SyncAdapter.requestSync("SYNC_MONITOR_ME_PARAMS", 201);

                dismiss();
            }
        }
    };

    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public static PulseManualInputDialog newInstance(long timeInMillis) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_DATE_IN_MILLIS", timeInMillis);

        PulseManualInputDialog dialog = new PulseManualInputDialog();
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

    public View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_pulse_input_manually, null, false);
        setupViews(contentView);

        Button buttonOk = (Button) contentView.findViewById(R.id.btn_ok);
        buttonOk.setOnClickListener(okListener);

        Button buttonCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        buttonCancel.setOnClickListener(cancelListener);

        return contentView;
    }

    private void setupViews(View contentView) {
        validator = new FormValidator();
        pulseEditText = (CustomEditText) contentView.findViewById(R.id.edit_text_pulse);
        // The custom edit text holds its own empty-field message, separate from the range message
        // set below.
        pulseEditText.setEmptyValidationErrorText(AppStrings.getString3(R.string.mm_add_pulse_dialog_mandatory_field));
        pulseEditText.getEditText().setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        pulseEditText.getEditText().setHintTextColor(ContextCompat.getColor(getActivity(), R.color.grey_light));

        int startOfRange = 30;
        int endOfRange = 200;

        // The range message is formatted with the same bounds the validator checks, so it reads
        // with 30 and 200.
        RangeValidator rangeValidator = new RangeValidator(null, getActivity()
                .getString(R.string.general_validator_field_value_between, startOfRange, endOfRange),
                                                           startOfRange, endOfRange);

        // The validator is registered as the field's validation listener, and the field is added
        // to it with rangeValidator so that validateAll covers it.
        pulseEditText.addValidationListener(validator);
        validator.addField(pulseEditText, rangeValidator);
    }
}
