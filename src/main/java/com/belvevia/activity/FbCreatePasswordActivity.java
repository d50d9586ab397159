/*
 * Lets the signed-in account set a password by typing it twice. Tapping continue first checks
 * connectivity and shows progress. It then requires both fields to be non-empty and equal before
 * sending only the password and password_confirmation fields through
 * PatientApiClient.updateFields, for the account id held by AccountHelper. On success it opens
 * PasswordConfirmActivity with the returned patient id and finishes. Every failure path clears the
 * progress state so the user can try again.
 */
package com.belvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvevia.adapter.PasswordScreenAccountSelectAdapter;
import com.belvevia.model.Patient;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.DialogUtils;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.belvevia.view.TickButtonWithProgress;

import rw.babyl.R;

public class FbCreatePasswordActivity extends BaseActivity {

    @BindView(R.id.edit_text_create_password_enter_password_hint)
    EditText passwordEditText;
    @BindView(R.id.edit_text_create_password_enter_confirm_password_hint)
    EditText confirm_passwordEditText;
    @BindView(R.id.button_create_password_submit)
    TickButtonWithProgress continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_create_password);
        ButterKnife.bind(this);
        setTitle(R.string.general_create_password_title);
    }

    @Override
    protected void onStop() {
        // Clear the account selection
        PasswordScreenAccountSelectAdapter.selectedPosition = -1;
        super.onStop();
    }

    @OnClick
    public void onBackButtonTap(View view) {
        onBackPressed();
    }

    /**
     * Wired by the binding class to the submit button, with repeat taps debounced.
     */
    @OnClick
    public void onContinueButtonTap(View view) {
        if (App.getInstance().isNetworkAvailable()) {
            continueButton.setProgressState(true);
            submitPassword();
        } else {
            // Offline taps never reach submitPassword; the progress state is cleared and a short
            // toast is shown.
            continueButton.setProgressState(false);
            Toast.makeText(getApplicationContext(), R.string.general_offline_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void submitPassword() {
        // The comparison is exact and case-sensitive, with no trimming. So "abc"/"abc" passes,
        // while ""/"", "abc"/"abd" and "abc"/"abc " all fail.
        if (!passwordsMatch(passwordEditText.getText().toString(), confirm_passwordEditText.getText().toString())) {
            DialogUtils.getInstance().showMessageRes(FbCreatePasswordActivity.this, R.string.validation_password_not_matched);
            continueButton.setProgressState(false);
            return;
        }

        Patient patient = new Patient();
        patient.setId(AccountHelper.getWsseId(App.getInstance()));
        patient.setPassword(passwordEditText.getText().toString());
        patient.setPasswordConfirmation(confirm_passwordEditText.getText().toString());

        // The field names limit which patient attributes the update sends, so the other properties
        // of this fresh Patient are not included.
        updatePassword(patient, new String[]{"password",
                        "password_confirmation"}
        );
    }

    private void updatePassword(Patient patient, String[] fields) {
        new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient newPatient) {
                Intent myIntent = new Intent(FbCreatePasswordActivity.this, PasswordConfirmActivity.class);
                // Intent extras are matched by their exact key string, so this spelling has to be
                // kept wherever the value is read.
                myIntent.putExtra("SELCTED_USER_ID", newPatient.getId());
                startActivity(myIntent);
                finish();
            }


            @Override
            public void onError(String errorMessage) {
                DialogUtils.getInstance().showMessage(FbCreatePasswordActivity.this, errorMessage);
                continueButton.setProgressState(false);
            }
        }).updateFields(patient, fields);
    }

    private boolean passwordsMatch(String s1, String s2) {
        return !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && s1.equals(s2);
    }
}
