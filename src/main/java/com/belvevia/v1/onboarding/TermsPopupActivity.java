/*
 * Runs a final onboarding step. It takes a patient passed as JSON in the "PATIENT" extra, lets the
 * user pick a region from a list fetched from the server, and on continue sends that region to the
 * patient endpoint. onCreate injects dependencies, parses the patient and calls loadRegions, which
 * fills the spinner and sets selectedRegion; the continue button then drives updatePatient. The
 * PUT response is stored through storePatientSession, and the flow then branches to promo
 * redemption, the queue screen or home. The continue button's progress and enabled states show
 * work in flight, and the request callbacks switch them back.
 */
package com.belvevia.v1.onboarding;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belvevia.api.request.base.Response.ErrorListener;
import com.belvevia.api.request.base.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.payments.PromotionTransactionActivity;
import com.belvevia.adapter.RegionSpinnerAdapter;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.RegionsGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.controllers.payment.RedemptionSubmitter;
import com.belvevia.database.LocalDatabase;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.model.payments.Redemption;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.ErrorResponse;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.network.AccessTokenJsonObjectRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.view.TickButtonWithProgress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class TermsPopupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parsed from the "PATIENT" extra in onCreate. Its token is copied onto the patient parsed
     * from the update response.
     */
    Patient patient;
    Bundle extras;
    private static final String TAG = TermsPopupActivity.class.getSimpleName();
    /**
     * Assigned the same reference as patient in updatePatient, not a copy, so changes made through
     * it also change patient. getHeaders reads its token.
     */
    Patient updatedPatient;
    /**
     * Set by TermsPopupActivityMembersInjector when onCreate calls
     * App.getComponent().inject(this). It stays null before that call.
     */
    IntentFactory homeIntentFactory;
    /**
     * redemption type
     */
    private static String redemptionType = "hybrid";
    private EditText promoCodeEditText;
    private TickButtonWithProgress continueButton;
    private Spinner regionSpinner;
    /**
     * Null until a non-empty region list loads. updatePatient reads its id, so it depends on
     * loadRegions having succeeded.
     */
    private Region selectedRegion;
    /**
     * Assigned only in redeemPromoCode.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are set by the time the base
        // class's onCreate code executes.
        App.getComponent().inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_popup);

        promoCodeEditText = (EditText) findViewById(R.id.promo_code_edit_text);

        final TextView continuingTextView = (TextView) findViewById(R.id.terms_popup_continuing);
        continuingTextView.setOnClickListener(this);
        continueButton = (TickButtonWithProgress) findViewById(R.id.terms_popup_continue_button);
        continueButton.setOnClickListener(this);

        regionSpinner = (Spinner) findViewById(R.id.terms_popup_location_spinner);
        // The spinner stays hidden until loadRegions has a usable list.
        regionSpinner.setVisibility(View.INVISIBLE);

        // The launching intent must carry the "PATIENT" JSON string. With no extras at all,
        // getExtras() returns null and the next line throws.
        extras = this.getIntent().getExtras();
        final String patientJson = extras.getString("PATIENT");

        final Gson gson = new Gson();
        patient = gson.fromJson(patientJson, Patient.class);
        // loadRegions switches the continue button into its progress state until the list arrives
        // or fails.
        loadRegions();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.terms_popup_continuing:
                openTermsAndConditions();
                break;
            case R.id.terms_popup_continue_button:
                // The progress state is switched on before the request is sent. The success path
                // and the error paths turn it off again.
                continueButton.setProgressState(true);
                updatePatient();
                break;
            default:
                break;
        }
    }

    /**
     * On a successful response, submits the trimmed promo code through RedemptionSubmitter with
     * the returned patient, keeping the button disabled while it runs. A non-success response does
     * nothing, so any progress state stays on.
     */
    private final RequestListener<Patient> patientUpdateListener = new RequestListener<Patient>() {
        @Override
        public void onRequestComplete(final Response<Patient> response) {
            if (response.isSuccess()) {
                final Patient patient = response.getData();
                final RedemptionSubmitter submitter = new RedemptionSubmitter();
                continueButton.setEnabled(false);
                final String redemptionCode = promoCodeEditText.getText().toString().trim();
                submitter.submitRedemption(TermsPopupActivity.this, redemptionCode, -1, patient,
                        new RedemptionSubmitter.RedemptionCallback() {
                            @Override
                            public void onRedemptionSuccess(@Nullable final Redemption redemption) {
                                PromotionTransactionActivity.start(TermsPopupActivity.this, redemption);
                                // Only the enabled state is restored here. The progress state
                                // switched on in onClick is left as it is.
                                continueButton.setEnabled(true);
                            }

                            @Override
                            public void onRedemptionError(@Nullable final String error) {
                                if (!TextUtils.isEmpty(error)) {
                                    Toast.makeText(TermsPopupActivity.this, error, Toast.LENGTH_SHORT).show();
                                }

                                continueButton.setEnabled(true);
                                continueButton.setProgressState(false);
                            }
                        });
            }
        }
    };

    /**
     * Sets RESULT_OK and finishes only on a successful response. Other responses are ignored.
     */
    private final RequestListener<Patient> finishListener = new RequestListener<Patient>() {

        @Override
        public void onRequestComplete(final Response<Patient> response) {
            if (response.isSuccess()) {
                final Patient patient = response.getData();
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Fetches the region list, shows it in the spinner with a default picked from the device's
     * country, and records the pick in selectedRegion. Any failure leaves the continue button
     * disabled.
     */
    private void loadRegions() {
        // Show loading progress animation
        continueButton.setProgressState(true);

        final RegionsGet regionsRequest = new RegionsGet();
        regionsRequest.execute(this, new RequestListener<Region[]>() {
            @Override
            public void onRequestComplete(final Response<Region[]> response) {

                // Only status 200 is treated as success. Every other status goes to
                // showOfflineError.
                if (response.getStatus() == 200) {
                    final Region[] regions = response.getData();

                    if (regions != null && regions.length > 0) {
                        // Progress is cleared here only for a usable list. The failure paths clear
                        // it in showOfflineError.
                        continueButton.setProgressState(false);

                        // Attempt to set initial value for region based on the country code of the device's address
                        int defaultSelection = 0;

                        final Address address = App.getInstance().getCurrentAddress();
                        if (address != null) {
                            // The device address gives a two-letter code, and
                            // Locale.getISO3Country turns it into three letters, for example "RW"
                            // to "RWA". That three-letter form is what the regions are compared
                            // against. getISO3Country throws MissingResourceException for a code
                            // with no three-letter form.
                            final String countryCode = new Locale("", address.getCountryCode()).getISO3Country();

                            // Find index of region matching the country code
                            int i = 0;

                            // The first match wins, and no match leaves index 0. For example, with
                            // regions [GBR, RWA] and a device in "RW", the loop stops at i = 1 and
                            // defaultSelection becomes 1.
                            for (i = 0; i < regions.length; i++) {
                                if (regions[i].getCountryCode().equals(countryCode)) {
                                    defaultSelection = i;
                                    break;
                                }
                            }
                        }

                        // Set directly so selectedRegion holds a value even before the spinner
                        // listener reports any selection.
                        selectedRegion = regions[defaultSelection];
                        regionSpinner.setVisibility(View.VISIBLE);
                        regionSpinner.setEnabled(true);

                        final RegionSpinnerAdapter adapter = new RegionSpinnerAdapter(TermsPopupActivity.this,
                                R.layout.spinner_item_region, regions);

                        regionSpinner.setAdapter(adapter);
                        regionSpinner.setSelection(defaultSelection);
                        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(final AdapterView<?> parent, final View view,
                                                       final int position, final long id) {
                                // Each user choice replaces selectedRegion, which updatePatient
                                // reads when continue is pressed.
                                selectedRegion = (Region) adapter.getItem(position);
                            }

                            @Override
                            public void onNothingSelected(final AdapterView<?> parent) {
                            }
                        });

                    } else {
                        // A null or empty list is handled the same way as a failed request.
                        showOfflineError();
                    }
                } else {
                    showOfflineError();
                }
            }

            /**
             * Shows the offline error and disables the continue button.
             */
            private void showOfflineError() {
                // Nothing in loadRegions retries, so the button stays disabled after this.
                continueButton.setProgressState(false);
                continueButton.setEnabled(false);
                DialogUtils.getInstance().showMessage(TermsPopupActivity.this,
                        getString(R.string.general_offline_error));
            }
        });
    }

    private void openTermsAndConditions() {
        final Intent intent = new Intent(TermsPopupActivity.this, TermsAndConditionsActivity.class);
        startActivity(intent);
    }

    /**
     * Because super is not called, the back key does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        // Left intentionally blank.
    }

    /**
     * Sets the chosen region on the patient, then sends a PUT with only region_id to the patient's
     * URL, provided a network is available. The region and language preferences are written right
     * after the request is queued, before any response arrives.
     */
    private void updatePatient() {
        updatedPatient = patient;

        // Set the region ID on the patient object
        updatedPatient.setRegionId(selectedRegion.getId());
        // The patient id is appended after a slash to what Urls.getRuby returns for the patients
        // path. Id 42, for example, adds "/42".
        final String url = TextUtils.concat(Urls.getRuby("/api/v1/patients"), "/", updatedPatient.getId()).toString();

        // The body is the bare {"region_id": n} object returned by buildRegionRequest. On a
        // network error it is logged, the button is reset and the offline message is shown.
        final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.PUT, url,
                buildRegionRequest(selectedRegion.getId()),
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        // The response is handled on success only. Failures go to the
                        // ErrorListener below.
                        handleUpdateResponse(jsonObject);
                    }

                    // Parses the response into a new Patient and keeps the session token the
                    // activity started with. It stores the session, then picks the next screen: a
                    // non-empty promo code is redeemed first, whatever the queue status.
                    public void handleUpdateResponse(final JSONObject jsonObject) {
                        // Only Patient fields marked with @Expose are read from the response.
                        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                        final Patient patient = gson.fromJson(jsonObject.toString(), Patient.class);
                        final String code = promoCodeEditText.getText().toString().trim();
                        patient.setToken(TermsPopupActivity.this.patient.getToken());
                        storePatientSession(patient);
                        // storePatientSession runs before this call. It writes the WSSE id that
                        // buildRedemptionRequest reads back as patient_id.
                        if (!TextUtils.isEmpty(code)) {
                            redeemPromoCode(code);
                        } else if (patient.isUserQueued()) {
                            QueueActivity.start(TermsPopupActivity.this);
                            // finishAffinity closes this activity and the ones below it in the
                            // same task, so QueueActivity is left on top.
                            finishAffinity();
                        } else {
                            navigateHome();
                        }
                    }

                }, new ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                // Only the progress state is switched off. The button stays enabled, so the user
                // can press continue again.
                VolleyLog.d(TAG, "Error: " + volleyError.getMessage());
                continueButton.setProgressState(false);
                DialogUtils.getInstance().showMessage(TermsPopupActivity.this,
                        getString(R.string.general_offline_error));
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", updatedPatient.getToken());
                params.put("Content-Type", "application/json");
                params.put("X-Platform", "android");
                params.put("X-Platform-Version", String.valueOf(Build.VERSION.RELEASE));
                String versionName = String.valueOf("3.1.0");
                try {
                    final PackageInfo pInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
                    versionName = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    AppLogger.logError(TAG, e.getMessage(), e);
                }
                params.put("X-App-Version", versionName);
                return params;
            }

        };

        // The request is queued only when this check passes. Otherwise the button is reset and
        // the preferences below are not written.
        if (App.getInstance().isNetworkAvailable()) {
            // Volley's DefaultRetryPolicy takes a timeout, a retry count and a backoff multiplier.
            // Here that means one attempt with the configured timeout, zero retries and a
            // multiplier of 1.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(), 0, 1));
            App.getInstance().getRequestQueue().add(jsonRequest);
        } else {
            continueButton.setProgressState(false);
            DialogUtils.getInstance().showMessage(TermsPopupActivity.this,
                    getString(R.string.general_offline_error));
            // Returning here skips the preference writes and the isUpdated reset below.
            return;
        }

        // These writes happen once the PUT is queued, so they hold the new region even if the
        // request later fails.
        PreferencesManager.getInstance().setRegionId(selectedRegion.getId());
        PreferencesManager.getInstance().setLanguageId(updatedPatient.getLanguageId());
        // This clears the flag on the patient from the intent. storePatientSession sets it true on
        // the separate object parsed from the response.
        updatedPatient.setIsUpdated(false);
    }

    /**
     * Returns the inner object only. For region 3 the body is {"region_id":3}. A null id makes
     * JSONObject.put drop the key, leaving {}.
     */
    public JSONObject buildRegionRequest(final Integer regionId) {
        final JSONObject jsonParams = new JSONObject();
        final JSONObject jsonData = new JSONObject();
        try {
            jsonParams.put("region_id", regionId);
            jsonData.put("patient", jsonParams);

        } catch (JSONException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return jsonParams;

    }

    /**
     * Stores the patient returned by the update as the current session. It writes the clinical
     * token, region, names, email and id to preferences, registers the account and WSSE
     * credentials, and sets analytics and attribution user ids. It then clears the local database
     * and cancels all of the app's notifications.
     */
    private void storePatientSession(final Patient patient) {
        PreferencesManager.getInstance().setClinicalToken(patient.getClinicalApiKey());
        patient.setInstallationId(App.getInstance().getInstallationId());
        patient.setDeviceToken(App.getInstance().getDeviceToken());
        patient.setIsUpdated(true);

        final Gson gson = new Gson();
        // The first-launch promo flag is only ever set to true here, never cleared.
        if (patient.getPromotion() != null) {
            PreferencesManager.getInstance().setFirstLaunchPromo(true);
        }
        PreferencesManager.getInstance().setRegionId(patient.getRegionId());
        PreferencesManager.getInstance().setFirstName(patient.getFirstName());
        PreferencesManager.getInstance().setLastName(patient.getLastName());
        PreferencesManager.getInstance().setPatientEmail(patient.getEmail());
        PreferencesManager.getInstance().setPatientId(patient.getId());
        AccountHelper.getOrCreateAccount(TermsPopupActivity.this, patient.getEmail());
        // Stores the patient id and token as WSSE credentials. buildRedemptionRequest later reads
        // the id back through AccountHelper.getWsseId.
        AccountHelper.storeWsse(getApplicationContext(), patient.getId(), patient.getToken());
        trackPatientProperties(patient);
        com.appsflyer.AppsFlyerLib.setAppUserId(patient.getId());

        // Local data and notifications are cleared only after the new session values are written
        // above.
        LocalDatabase.clear(this);
        final NotificationManager nManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();

    }


    /**
     * POSTs the code to the redemptions endpoint with an AccessTokenJsonObjectRequest. Unlike
     * updatePatient, it queues without a network check and without setting a retry policy.
     */
    private void redeemPromoCode(final String redemptionCode) {
        final String url = Urls.getRuby("/api/v2/redemptions");

        requestQueue = App.getInstance().getRequestQueue();
        final AccessTokenJsonObjectRequest jsObjRequest = new AccessTokenJsonObjectRequest(Request.Method.POST, url,
                App.getInstance(),
                buildRedemptionRequest(redemptionCode),
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        handleRedemptionResponse(jsonObject);
                    }

                    public void handleRedemptionResponse(final JSONObject jsonObject) {
                        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                        // The app cache is cleared before the redemption is parsed.
                        App.getInstance().clearCache();
                        final Redemption redemption = gson.fromJson(jsonObject.toString(), Redemption.class);
                        // A redemption with a promotion opens the transaction screen. Otherwise
                        // the home screen starts as the root of a new task.
                        if (redemption.getPromotion() != null) {
                            PromotionTransactionActivity.start(TermsPopupActivity.this, redemption);
                        } else {
                            final Intent intent = homeIntentFactory.createHomeIntent(TermsPopupActivity.this);
                            // NEW_TASK together with CLEAR_TASK removes the existing task's
                            // activities, so home becomes the only one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            TermsPopupActivity.this.startActivity(intent);
                        }

                        continueButton.setEnabled(true);
                        continueButton.setProgressState(false);
                    }

                }, new ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                // Only 422 responses with a body are parsed. Any other error shows the general
                // message, and the button is reset in every case.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null
                        && volleyError.networkResponse.statusCode == 422) {
                    try {
                        // The response bytes are wrapped as a message only to be read back as JSON
                        // text. new String uses the platform default charset.
                        final VolleyError response = new VolleyError(
                                new String(volleyError.networkResponse.data));
                        final JSONObject jsonObject = new JSONObject(
                                response.getMessage());
                        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        final ErrorResponse errorResponse = gson.fromJson(jsonObject.toString(),
                                ErrorResponse.class);
                        if (errorResponse.getErrors() != null
                                && errorResponse.getErrors().getBase() != null) {
                            // Only the first entry of the base errors list is shown. It is cast to
                            // String.
                            final String errorMessage = (String) errorResponse.getErrors().getBase().get(0);

                            if (!TextUtils.isEmpty(errorMessage)) {
                                Toast.makeText(TermsPopupActivity.this, errorMessage,
                                        Toast.LENGTH_SHORT).show();
                            }
                            continueButton.setEnabled(true);
                            continueButton.setProgressState(false);
                        }
                    } catch (final JSONException e) {
                        // A body that is not valid JSON is only printed. The reset below still
                        // runs.
                        e.printStackTrace();
                    }
                } else {
                    DialogUtils.getInstance().showMessage(TermsPopupActivity.this,
                            getString(R.string.general_unknown_error));
                }
                continueButton.setEnabled(true);
                continueButton.setProgressState(false);
            }
        });
        requestQueue.add(jsObjRequest);
    }

    /**
     * Wraps the fields under "redemption". For the code "SAVE10" the body is
     * {"redemption":{"code":"SAVE10","patient_id":<WSSE id>,"redemption_type":"hybrid"}}.
     */
    public JSONObject buildRedemptionRequest(final String redemptionCode) {
        final JSONObject jsonData = new JSONObject();

        final JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("code", redemptionCode);
            jsonParams.put("patient_id", AccountHelper.getWsseId(App.getInstance()));
            jsonParams.put("redemption_type", redemptionType);
            jsonData.put("redemption", jsonParams);

        } catch (JSONException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }

        return jsonData;

    }

    /**
     * Starts the home screen as a fresh task and finishes this activity. It forwards this intent's
     * extras, including the "PATIENT" string, and adds SHOULD_START_HOME_ACTIVITY set to true.
     */
    private void navigateHome() {
        Bundle extras = this.getIntent().getExtras();
        // The result is set before finish so the caller receives RESULT_OK.
        this.setResult(RESULT_OK);

        final Intent intent = homeIntentFactory.createHomeIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // A fresh Bundle is used when this activity was started without extras, so putBoolean has
        // somewhere to write.
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putBoolean("SHOULD_START_HOME_ACTIVITY", true);

        intent.putExtras(extras);
        this.startActivity(intent);
        finish();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A result for request code 4573 leads home whatever resultCode is, including a
            // cancel.
            case 4573:
                navigateHome();
                break;
            default:
                break;
        }
    }

    /**
     * Identifies the analytics user by patient id before setting people properties, so the
     * properties attach to that id. It also builds a JSON object holding the registration type and
     * the current date.
     */
    private void trackPatientProperties(final Patient patient) {
        // Identify this user for analytics
        Analytics.identifyPeople(patient.getId());

        // People properties
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_ID, patient.getId());
        Analytics.setPeopleProperty("$email", patient.getEmail());
        Analytics.setPeopleProperty("$first_name", patient.getFirstName());
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_YEAR_OF_BIRTH, patient.getBirthday());
        Analytics.setPeopleProperty("gender", patient.getGender());

        final JSONObject properties = new JSONObject();
        try {
            properties.put(AnalyticsEvent.REGISTRATION_TYPE.getValue(),
                    AnalyticsEvent.REGISTERED_WITH_FACEBOOK.getValue());
            properties.put("Date", PreferencesManager.getInstance().formatCurrentDate());
        } catch (final JSONException exception) {
            exception.printStackTrace();
        }

    }
}
