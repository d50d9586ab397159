/*
 * Dialog-style screen that collects a phone number and country code and saves them to the current
 * patient. When regions are already stored in preferences, the country code hint comes from the
 * current region. Otherwise regions are fetched and stored, and the hint comes from the region
 * matching the stored region id. The OK handler or the keyboard's Enter or Done action validates
 * the input and then sends an update limited to the two phone fields. Success finishes with
 * RESULT_OK and cancel finishes with RESULT_CANCELED.
 */
package com.belvevia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvevia.api.request.RegionsGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class PhoneNumberDialogActivity extends BaseSateManagerActivity {
    /**
     * Views are looked up in onCreate rather than injected, so they are null until setContentView
     * has run.
     */
    EditText phoneNumberField;
    EditText countryCodeField;
    ProgressBar progressBar;
    ImageButton okButton;
    ImageButton cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_dialog);
        phoneNumberField = (EditText) findViewById(R.id.phone_number_dlg_phone_edit_field);
        countryCodeField = (EditText) findViewById(R.id.phone_number_dlg_country_edit_field);
        progressBar = (ProgressBar) findViewById(R.id.phone_number_dlg_progress);
        okButton = (ImageButton) findViewById(R.id.phone_number_dlg_ok);
        cancelButton = (ImageButton) findViewById(R.id.phone_number_dlg_cancel);
        phoneNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
                // IME actions arrive with a null keyEvent, so either a hardware Enter key or the
                // Done action triggers submission. Returning false also lets the default editor
                // handling run.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || action == EditorInfo.IME_ACTION_DONE) {
                    Log.i("", "Enter pressed");
                    submitPhoneNumber();
                }
                return false;
            }
        });
        if (PreferencesManager.getInstance().getRegions() != null) {
            countryCodeField.setHint(App.getInstance().getCurrentRegion().getDefaultPhoneCountryCode());
            countryCodeField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            loadRegions();
        }
    }

    private void loadRegions() {
        (new RegionsGet()).execute(this, new RequestListener<Region[]>() {
            @Override
            public void onRequestComplete(Response<Region[]> response) {
                // Only a 200 status with data updates anything. Any other response leaves the
                // progress bar visible and no hint set.
                if ((response.getStatus() == 200) && (response.getData() != null)) {
                    Region[] regions = response.getData();
                    PreferencesManager.getInstance().setRegions(regions);
                    Integer regionId = PreferencesManager.getInstance().getRegionId();
                    for (Region r : regions) {
                        // The progress bar is hidden only inside the match, so if no region has
                        // the stored id it keeps spinning.
                        if (r.getId().equals(regionId)) {
                            countryCodeField.setHint(r.getDefaultPhoneCountryCode());
                            countryCodeField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    public void onOkPressed(View v) {
        submitPhoneNumber();
    }

    public void onCancelPressed(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns true when the input has errors, so callers proceed only on false. An empty country
     * code passes as long as a hint is present.
     */
    private boolean validateInput() {
        boolean withErrors = true;
        if (TextUtils.isEmpty(phoneNumberField.getText())) {
            DialogUtils.getInstance().showMessageRes(this, R.string.settings_add_phone_number_invalid_error, null);
        } else if (TextUtils.isEmpty(countryCodeField.getText())
                && TextUtils.isEmpty(countryCodeField.getHint())) {
            DialogUtils.getInstance().showMessageRes(this, R.string.settings_add_phone_number_invalid_country_code, null);
        } else {
            withErrors = false;
        }
        return withErrors;
    }


    private void submitPhoneNumber() {
        if (!validateInput()) {
            progressBar.setVisibility(View.VISIBLE);
            okButton.setEnabled(false);
            Patient patient = new Patient();
            patient.setId(AccountHelper.getWsseId(getApplicationContext()));
            patient.setPhoneNumber(phoneNumberField.getText().toString());
            // A typed code wins over the hint. For example, an empty field with hint "+44" sends
            // "+44".
            patient.setCountryCode(!TextUtils.isEmpty(countryCodeField.getText())
                    ? countryCodeField.getText().toString()
                    : countryCodeField.getHint().toString());
            // If the app refuses the update, the controls are simply re-enabled and the dialog
            // stays open.
            if (App.getInstance().canUpdatePatient()) {
                // The names restrict the update to these two fields of the patient record.
                savePatientPhone(patient, new String[]{"phone_number", "phone_country_code"});
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                okButton.setEnabled(true);
            }
        }
    }

    private void savePatientPhone(Patient patient, String[] modifications) {
        (new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                progressBar.setVisibility(View.INVISIBLE);
                okButton.setEnabled(true);
                App app = App.getInstance();
                // The app is notified before the result is set, so cached patient data can refresh
                // before the caller resumes.
                app.onPatientUpdated();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                progressBar.setVisibility(View.INVISIBLE);
                okButton.setEnabled(true);
                DialogUtils.getInstance().showMessage(PhoneNumberDialogActivity.this, errorMessage);
            }
        })).updateFields(patient, modifications);
    }
}
