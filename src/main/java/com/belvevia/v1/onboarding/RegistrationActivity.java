/*
 * Drives the sign-up screen. onCreate binds the views and fills the region spinner, from stored
 * regions or from a RegionsGet call, and the register button starts validation. Once every field
 * passes and the device is online, the form is posted; the button stays disabled and the progress
 * bar visible until a callback runs. On success the token held in PreferencesManager is read,
 * cleared there, and passed with the parsed patient to storeSession before navigating. On failure
 * the button is re-enabled and a message is shown. Both callbacks return early when the activity
 * is finishing.
 */
package com.belvevia.v1.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvevia.activity.BaseSateManagerActivity;
import com.belvevia.api.request.RegionsGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.ErrorResponse;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.network.AccessTokenRefreshJsonRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.validation.CompositeValidator;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Legacy email sign-up, the counterpart of SignInActivity: name, email, password and region, then
 * POST /api/v1/patients. The new patient's session (token from the X-Access-Token header) is
 * stored in the account, the patient is synced, and the user goes to the queue when waiting-listed
 * or home otherwise.
 */
public class RegistrationActivity extends BaseSateManagerActivity implements View.OnClickListener {

    private static final String TAG = RegistrationActivity.class.getSimpleName();

    EnvironmentConfig appConfig;
    /**
     * Set by injection in onCreate; it builds the home intent after a successful sign-up.
     */
    IntentFactory homeIntentFactory;

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    private Spinner regionSpinner;
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set while the
        // base activity is created.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setTitle(R.string.onboarding_signup_title);

        firstNameEdit = (EditText) findViewById(R.id.registration_first_name_edit_text);
        lastNameEdit = (EditText) findViewById(R.id.registration_last_name_edit_text);
        emailEdit = (EditText) findViewById(R.id.registration_email_edit_text);
        passwordEdit = (EditText) findViewById(R.id.registration_password_edit_text);
        regionSpinner = (Spinner) findViewById(R.id.registration_region_spinner);
        registerButton = (Button) findViewById(R.id.registration_register_button);
        registerButton.setOnClickListener(this);
        findViewById(R.id.registration_terms_text_view).setOnClickListener(this);

        // Called last, so regionSpinner is bound by the time showRegions sets its adapter.
        loadRegions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registration_terms_text_view:
                TermsAndConditionsActivity.launch(this);
                break;
            case R.id.registration_register_button:
                register();
                break;
            default:
                break;
        }
    }

    private void loadRegions() {
        // Regions stored from an earlier load are shown at once with no network call. Only when
        // none are stored is RegionsGet sent, and its result is stored for next time.
        Region[] regions = PreferencesManager.getInstance().getRegions();
        if (regions != null) {
            showRegions(regions);
            return;
        }
        new RegionsGet().execute(this, new RequestListener<Region[]>() {
            @Override
            public void onRequestComplete(Response<Region[]> response) {
                // The reply may arrive after the user has left. On failure or null data the
                // spinner gets no adapter, getSelectedItem then returns null, and register shows
                // the region error.
                if (!isFinishing() && response.isSuccess() && response.getData() != null) {
                    PreferencesManager.getInstance().setRegions(response.getData());
                    showRegions(response.getData());
                }
            }
        });
    }

    private void showRegions(Region[] regions) {
        ArrayAdapter<Region> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, regions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(adapter);
        // Preselects the stored region. The null check avoids unboxing a missing id. With a stored
        // id of 3 and region ids 1, 3, 5, index 1 is selected; when nothing matches, the spinner
        // keeps its first item.
        int storedRegionId = PreferencesManager.getInstance().getRegionId();
        for (int i = 0; i < regions.length; i++) {
            if (regions[i].getId() != null && regions[i].getId() == storedRegionId) {
                regionSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Checks every field and shows each problem at once; sends the sign-up when all are fine.
     */
    private void register() {
        String firstName = firstNameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        // Unlike the name and email fields, the password is not trimmed, so leading or trailing
        // spaces are part of it.
        String password = passwordEdit.getText().toString();
        Region region = (Region) regionSpinner.getSelectedItem();

        // Every check runs even after an earlier one fails, so all field errors appear together on
        // one tap.
        boolean valid = true;
        if (TextUtils.isEmpty(firstName)) {
            firstNameEdit.setError(getString(R.string.onboarding_empty_first_name_error));
            valid = false;
        }
        if (TextUtils.isEmpty(lastName)) {
            lastNameEdit.setError(getString(R.string.onboarding_empty_last_name_error));
            valid = false;
        }
        if (TextUtils.isEmpty(email)) {
            emailEdit.setError(getString(R.string.onboarding_empty_email_error));
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEdit.setError(getString(R.string.onboarding_invalid_email_error));
            valid = false;
        }
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.onboarding_empty_password_error));
            valid = false;
        } else if (!new CompositeValidator().isValid(password)) {
            passwordEdit.setError(getString(R.string.registration_password_weak_error));
            valid = false;
        }
        if (region == null) {
            // A Spinner has no setError, so a missing region is reported through displayMessage
            // instead.
            displayMessage(R.string.registration_region_error, 0);
            valid = false;
        }
        if (!valid) {
            return;
        }
        // The offline check comes after validation, so field errors still show without a
        // connection.
        if (!App.getInstance().isNetworkAvailable()) {
            displayMessage(R.string.general_offline_error, 0);
            return;
        }

        ViewUtils.hideKeyboard(this, emailEdit);
        // Disabled so that a second tap cannot send another sign-up while this one is pending.
        // Only onRegistrationFailed enables it again, because success leaves the screen.
        registerButton.setEnabled(false);
        setProgressBarVisible(true);
        sendRegistration(buildPatientJson(firstName, lastName, email, password, region), email);
    }

    /**
     * Builds {"patient": {"first_name", "last_name", "email", "password", "password_confirmation",
     * "region_id"}}.
     */
    private JSONObject buildPatientJson(String firstName, String lastName, String email, String password,
            Region region) {
        JSONObject body = new JSONObject();
        try {
            JSONObject patient = new JSONObject();
            patient.put("first_name", firstName);
            patient.put("last_name", lastName);
            patient.put("email", email);
            patient.put("password", password);
            // The form has a single password field, so the same value is sent as its confirmation.
            patient.put("password_confirmation", password);
            // A null region id leaves region_id out, since JSONObject.put with a null value
            // removes the key.
            patient.put("region_id", region.getId());
            body.put("patient", patient);
        } catch (JSONException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return body;
    }

    private void sendRegistration(JSONObject body, final String email) {
        AccessTokenRefreshJsonRequest request = new AccessTokenRefreshJsonRequest(Request.Method.POST,
                Urls.getRuby("/api/v1/patients"), App.getInstance(), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the @Expose fields of Patient are read from the reply.
                        Patient patient = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                                .fromJson(response.toString(), Patient.class);
                        // Read before it is cleared; swapping these two lines would pass null on.
                        // Afterwards the token is kept only through storeSession's account, not in
                        // the preferences.
                        String token = PreferencesManager.getInstance().getToken();
                        PreferencesManager.getInstance().setToken(null);
                        onRegistered(patient, token, email);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRegistrationFailed(error);
                    }
                });
        // Zero retries, so a timed-out POST is not sent again; one tap makes exactly one sign-up
        // attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1f));
        App.getInstance().getRequestQueue().add(request);
    }

    private void onRegistered(Patient patient, String token, String email) {
        if (isFinishing()) {
            return;
        }
        setProgressBarVisible(false);
        // The session is stored before navigating, so the next screen finds the account and
        // preferences already filled.
        storeSession(patient, token, email);

        if (patient.isUserQueued()) {
            QueueActivity.start(this);
            // finishAffinity closes this screen and the ones below it in the task, so Back from
            // the queue does not return to sign-up.
            finishAffinity();
            return;
        }
        Intent homeIntent = homeIntentFactory.createHomeIntent(this);
        homeIntent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
        // NEW_TASK together with CLEAR_TASK starts home in a fresh task, dropping the onboarding
        // screens beneath it; finish then ends this screen as well.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Keeps the new patient's session the way sign-in does: the account with its WSSE id and token,
     * the patient's basics in the preferences, and a first sync of the patient.
     */
    private void storeSession(Patient patient, String token, String email) {
        PreferencesManager preferences = PreferencesManager.getInstance();
        preferences.setClinicalToken(patient.getClinicalApiKey());
        // The region is written only when the server sent one, so a stored choice is never
        // overwritten with null.
        if (patient.getRegionId() != null) {
            preferences.setRegionId(patient.getRegionId());
        }
        preferences.setLanguageId(patient.getLanguageId());
        preferences.setFirstName(patient.getFirstName());
        preferences.setLastName(patient.getLastName());
        preferences.setPatientEmail(patient.getEmail());
        preferences.setPatientId(patient.getId());
        preferences.putBoolean("isUserQueued", patient.isUserQueued());

        // Called before storeWsse, so the account named by the email is in place when the patient
        // id and token are stored with it.
        AccountHelper.getOrCreateAccount(this, email);
        AccountHelper.storeWsse(getApplicationContext(), patient.getId(), token);
        // The first-sync flag is set before the patient sync is requested, so it is already stored
        // whenever that sync runs.
        preferences.setFirstSync(true);
        SyncAdapter.requestSync("SYNC_PATIENT", 201);
    }

    /**
     * A 422 answer carries the server's reason, which is shown; anything else gets a general
     * message.
     */
    private void onRegistrationFailed(VolleyError error) {
        if (isFinishing()) {
            return;
        }
        setProgressBarVisible(false);
        registerButton.setEnabled(true);
        String message = null;
        // Only a 422 with a body is parsed; any other status, or a missing body, goes straight to
        // the general message.
        if (error.networkResponse != null && error.networkResponse.data != null
                && error.networkResponse.statusCode == 422) {
            try {
                ErrorResponse response = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        .fromJson(new String(error.networkResponse.data, "UTF-8"), ErrorResponse.class);
                if (response != null && response.getErrors() != null && response.getErrors().getBase() != null
                        && !response.getErrors().getBase().isEmpty()) {
                    // Only the first base error is shown, even when the server lists several.
                    message = response.getErrors().getBase().get(0);
                }
            } catch (java.io.UnsupportedEncodingException | com.google.gson.JsonParseException e) {
                AppLogger.logError(TAG, e.getMessage(), e);
            }
        }
        if (TextUtils.isEmpty(message)) {
            DialogUtils.getInstance().showMessage(this, getString(R.string.onboarding_registration_failure_message));
        } else {
            DialogUtils.getInstance().showMessage(this, message);
        }
    }
}
