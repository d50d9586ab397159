/*
 * Signs a user in with email and password and records the result in the platform AccountManager. A
 * tap on the sign-in button or the password field's editor action runs performSignIn, which posts
 * the form to the sessions endpoint. On success onSignedIn saves profile values and analytics and
 * writes the account name, password and token into the launching intent. fetchRegionsIfNeeded then
 * loads regions only when none are stored, and completeSignIn adds or updates the account,
 * requests a sync, opens the next screen and finishes. When launched by an account authenticator,
 * finish answers that caller with the result bundle, or with a cancellation.
 */
package com.belvevia.v1.onboarding;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.belvevia.PushBroadcastReceiver;
import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.DeprecatedResetPasswordActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.RegionsGet;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.database.LocalDatabase;
import com.belvevia.model.Patient;
import com.belvevia.model.Region;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.ErrorResponse;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.TopBarStyle;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.network.AccessTokenRefreshJsonRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.view.TickButtonWithProgress;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class SignInActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Injected in onCreate. Only its environment name is read here, and it is passed to analytics
     * as the push registration id.
     */
    @Inject
    EnvironmentConfig sessionStore;

    /**
     * Builds the home screen intent in every branch of completeSignIn except the queued-user
     * branch.
     */
    @Inject
    IntentFactory intentFactory;
    private EditText emailField;
    private EditText passwordField;
    private TickButtonWithProgress signInButton;
    private View resetPasswordView;
    private AccountManager accountManager;
    /**
     * Set by onSignedIn from the server reply. completeSignIn reads its token and id later, so
     * onSignedIn must run before it.
     */
    private Patient patient;
    private RequestQueue requestQueue;
    private GoogleApiClient googleApiClient;
    /**
     * Non-null only when the launching intent carried an authenticator response. finish clears it,
     * so that caller is answered at most once.
     */
    private AccountAuthenticatorResponse authenticatorResponse = null;
    /**
     * Stays null until completeSignIn builds it. finish treats null as a canceled sign-in.
     */
    private Bundle resultBundle = null;
    /**
     * The activity's own launching intent after storeAccountExtras adds the account name, password
     * and token extras that completeSignIn reads back.
     */
    private Intent loginIntent;

    /**
     * Any editor action from the password field behaves like a tap on the sign-in button: it signs
     * in when online and shows the offline message otherwise. Returning true consumes the event,
     * so the keyboard's default action does not also run.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (App.getInstance().isNetworkAvailable()) {
                performSignIn();
            } else {
                App.getInstance().showMessage(getResources().getString(R.string.general_offline_error));
            }
            return true;
        }
    };

    public final void setResultBundle(Bundle bundle) {
        this.resultBundle = bundle;
    }

    @Override
    public void finish() {
        // Only an authenticator-launched activity reports back. A finished sign-in sends its
        // result bundle, and anything else tells the caller the request was canceled.
        if (authenticatorResponse != null) {
            if (resultBundle != null) {
                authenticatorResponse.onResult(resultBundle);
            } else {
                authenticatorResponse.onError(4, "canceled");
            }
            authenticatorResponse = null;
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so that sessionStore and intentFactory are set before any later
        // step uses them.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        // When an authenticator caller is waiting, it is told the request is continuing. The
        // actual onResult or onError arrives later from finish.
        authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            authenticatorResponse.onRequestContinued();
        }

        setContentView(R.layout.activity_sign_in);
        accountManager = AccountManager.get(this);

        getActionBar().show();
        setupActionBar(TopBarStyle.SIGNIN);

        initViews();
        googleApiClient = new GoogleApiClient.Builder(this).addApi(com.google.android.gms.appindexing.AppIndex.API).build();
    }

    /**
     * Part of {@link TextWatcher} interface
     */
    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    /**
     * Part of {@link TextWatcher} interface
     */
    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    /**
     * Part of {@link TextWatcher} interface
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The button is enabled only when both the email and password fields are non-empty. For
        // example, an email of "a@b" with an empty password leaves it disabled.
        signInButton.setEnabled(!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(emailField.getText().toString())
                && !TextUtils.isEmpty(passwordField.getText().toString()));
    }

    @Override
    public int getColorTheme() {
        return R.color.purple_top_bar;
    }

    /**
     * This overload takes a View, so it does not override the activity's back-key callback.
     * Because it goes through finish, an authenticator caller with no result is told the request
     * was canceled.
     */
    public void onBackPressed(View view) {
        finish();
    }

    /**
     * Clicks on both the sign-in button and the reset-password text are routed to this activity's
     * onClick.
     */
    private void initViews() {
        emailField = (EditText) findViewById(R.id.emailEdt);
        passwordField = (EditText) findViewById(R.id.passwordEdt);
        passwordField.setOnEditorActionListener(editorActionListener);
        resetPasswordView = findViewById(R.id.resetPasswordTxt);
        signInButton = (TickButtonWithProgress) findViewById(R.id.signInBtn);

        signInButton.setOnClickListener(this);
        resetPasswordView.setOnClickListener(this);
    }

    /**
     * Regions are requested from the server only when preferences hold none. In both cases
     * completeSignIn runs once regions are available.
     */
    private void fetchRegionsIfNeeded() {
        if (PreferencesManager.getInstance().getRegions() == null) {
            fetchRegions();
        } else {
            completeSignIn();
        }
    }

    private void fetchRegions() {
        new RegionsGet().execute(this, new RequestListener<Region[]>() {
            @Override
            public void onRequestComplete(Response<Region[]> regions) {
                // Only a 200 status with data counts as success. Any other reply shows a generic
                // error and re-enables the button, and completeSignIn never runs for this attempt.
                if (regions.getStatus() == 200 && regions.getData() != null) {
                    storeRegions(regions);
                } else {
                    Toast.makeText(SignInActivity.this, R.string.general_unknown_error, Toast.LENGTH_LONG).show();
                    signInButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * The regions are stored before continuing, so later sign-ins skip the request in
     * fetchRegionsIfNeeded.
     */
    private void storeRegions(Response<Region[]> regions) {
        Region[] data = regions.getData();
        PreferencesManager.getInstance().setRegions(data);
        completeSignIn();
    }

    private void completeSignIn() {
        Analytics.increment(AnalyticsEvent.NUMBER_OF_SIGNINS);
        // These extras are written by storeAccountExtras, so this method must only run after
        // onSignedIn.
        String userId = loginIntent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        String password = loginIntent.getStringExtra("password");
        Account account = AccountHelper.getOrCreateAccount(this, userId);

        // The accounts-changed flag comes from the launching intent and defaults to false, which
        // selects the add-account branch.
        boolean accountChanged = getIntent().getBooleanExtra("android.accounts.LOGIN_ACCOUNTS_CHANGED", false);
        // an existing account has changed: only update its password
        if (accountChanged) {
            accountManager.setPassword(account, password);

        // we need to create an account
        } else {
            // This is the same patient token that storeAccountExtras put under KEY_AUTHTOKEN. It
            // is kept under the "WSSE_TOKEN" auth token type and also saved against the patient
            // id.
            String token = loginIntent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
            accountManager.addAccountExplicitly(account, password, null);
            accountManager.setAuthToken(account, "WSSE_TOKEN", patient.getToken());
            // save the token for future login
            AccountHelper.storeWsse(getApplicationContext(), patient.getId(), token);
            // Only a newly added account is flagged for a first sync. The password-update branch
            // leaves this flag alone.
            PreferencesManager.getInstance().setFirstSync(true);
        }
        // The result is a copy of the launch extras with the password removed, so finish does not
        // hand the password back to the authenticator caller.
        Bundle resultExtras = new Bundle(loginIntent.getExtras());
        resultExtras.remove("password");
        setResultBundle(resultExtras);

        // The button was disabled in performSignIn and is re-enabled here, once account data has
        // been stored.
        signInButton.setEnabled(true);

        SyncAdapter.requestSync("SYNC_PATIENT", 201);

        // This flag was rewritten by onSignedIn from the server reply, so it always reflects the
        // user who just signed in.
        boolean isUserQueued = PreferencesManager.getInstance().getBoolean("isUserQueued", false);

        Bundle intentExtras = loginIntent.getExtras();
        // Branch order matters. A queued user goes to the queue screen even when notification data
        // is present, and notification data wins over the SHOULD_START_HOME_ACTIVITY extra.
        boolean shouldStartHomeActivity = hasNotificationData(intentExtras);
        if (isUserQueued) {
            QueueActivity.start(this);
        } else if (shouldStartHomeActivity) {
            // The push payload from the intent that led to sign-in is forwarded to the home screen
            // along with two launch flags.
            String data = intentExtras.getString("com.parse.Data");
            Intent homeIntent = intentFactory.createHomeIntent(this);
            // These flags clear the current task, so the home screen becomes the root and back
            // does not return to sign-in.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.putExtra("com.parse.Data", data);
            homeIntent.putExtra("IS_LAUNCH_FROM_LOGIN_AFTER_NOTIFICATION", true);
            homeIntent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
            startActivity(homeIntent);
        } else if (intentExtras != null && intentExtras.getBoolean("SHOULD_START_HOME_ACTIVITY")) {
            // The payload key is set to null in the extras bundle before every extra is copied
            // into the home intent.
            intentExtras.putString("com.parse.Data", null);
            ViewUtils.hideKeyboard(this, emailField);

            Intent homeIntent = intentFactory.createHomeIntent(this);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.putExtras(intentExtras);
            startActivity(homeIntent);
        } else {
            // This is the default path when the user is not queued and no notification or
            // home-launch extra applies.
            Intent homeIntent = intentFactory.createHomeIntent(this);
            homeIntent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.putExtra("IS_LAUNCH_FROM_LOGIN_AFTER_NOTIFICATION", true);
            startActivity(homeIntent);
        }

        // finish runs after the next screen starts and delivers resultBundle to any authenticator
        // caller.
        finish();
    }

    private boolean hasNotificationData(Bundle intentExtras) {
        // This is true only when extras exist and hold a non-null NOTIFICATION_DATA entry. Null
        // extras give false.
        return intentExtras != null ?
                (PushBroadcastReceiver.NotificationType) intentExtras.getSerializable("NOTIFICATION_DATA")
                        != null : false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.resetPasswordTxt:
                startActivity(new Intent(this, DeprecatedResetPasswordActivity.class));
                break;

            case R.id.signInBtn:
                // The network check runs before the request is built. performSignIn checks it
                // again before queueing.
                if (App.getInstance().isNetworkAvailable()) {
                    performSignIn();
                } else {
                    App.getInstance().showMessage(getResources().getString(R.string.general_offline_error));
                }
                break;
        }
    }

    /**
     * Performs sign in
     */
    public void performSignIn() {
        // The button is disabled first so repeated taps cannot send duplicate requests. The error
        // listener, a failed regions fetch and completeSignIn re-enable it.
        signInButton.setEnabled(false);
        Patient patientRequest = buildPatientFromForm();
        ViewUtils.hideKeyboard(this, emailField);

        signInButton.setProgressState(true);

        String url = Urls.getRuby("/api/v1/sessions");
        // Get a RequestQueue
        requestQueue = App.getInstance().getRequestQueue();

        // The body comes from buildLoginJson. Responses reach either the listener below, which
        // parses a Patient, or the error listener.
        AccessTokenRefreshJsonRequest jsObjRequest = new AccessTokenRefreshJsonRequest(
                Request.Method.POST, url, App.getInstance(), buildLoginJson(patientRequest),
                new com.belvevia.api.request.base.Response.Listener() {

                    @Override
                    public void onResponse(Object patientJson) {
                        handleresponse((JSONObject) patientJson);
                    }

                    public void handleresponse(JSONObject response) {
                        // Gson reads only fields marked with @Expose.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        Patient patient = gson.fromJson(
                                response.toString(), Patient.class);
                        // The token is read from preferences rather than from the reply body, and
                        // it is then cleared there, so it lives only on the patient object that
                        // onSignedIn receives.
                        patient.setToken(PreferencesManager.getInstance().getToken());
                        PreferencesManager.getInstance().setToken(null);
                        onSignedIn(patient, LoginMethod.EMAIL);
                    }

                }, new com.belvevia.api.request.base.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure stops the progress state and re-enables the button so the user can
                // retry.
                signInButton.setProgressState(false);
                signInButton.setEnabled(true);
                JSONObject jsonObject = null;

                // A 422 reply with a body is parsed as a JSON error list, and only the first base
                // message is shown. Every other failure, including one with no network response,
                // shows a fixed generic message.
                if (error.networkResponse != null && error.networkResponse.data != null
                        && error.networkResponse.statusCode == 422) {
                    // The response bytes are turned into a String with the platform default
                    // charset before JSON parsing.
                    VolleyError volleyError = new VolleyError(new String(error.networkResponse.data));
                    try {
                        jsonObject = new JSONObject(volleyError.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    ErrorResponse response = gson.fromJson(
                            jsonObject.toString(), ErrorResponse.class);

                    if (response.getErrors() != null && response.getErrors().getBase() != null) {
                        String encounteredError = (String) response.getErrors().getBase().get(0);
                        DialogUtils.getInstance().showMessage(SignInActivity.this, encounteredError);
                    }
                } else {
                    DialogUtils.getInstance().showMessage(SignInActivity.this, "Please check your details and try again");
                    signInButton.setEnabled(true);
                }
            }
        });

        if (App.getInstance().isNetworkAvailable()) {
            // The timeout and retry count come from CommonUtils, with Volley's default backoff
            // multiplier.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CommonUtils.getRequestTimeout(),
                    CommonUtils.getMaxRetries(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(jsObjRequest);
        }
    }

    /**
     * The POST body has the keys "password" and "email". With org.json, a null value leaves that
     * key out.
     */
    public JSONObject buildLoginJson(Patient patient) {
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("password", patient.getPassword());
            postJson.put("email", patient.getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postJson;
    }

    /**
     * A null or empty email falls back to the form's email field, while the password always comes
     * from the form. onSignedIn therefore pairs the server's email with the typed password.
     */
    private Patient buildPatient(String email) {
        if (TextUtils.isEmpty(email)) {
            email = emailField.getText().toString();
        }
        String password = passwordField.getText().toString();

        Patient patient = new Patient();
        patient.setEmail(email);
        patient.setPassword(password);

        return patient;
    }

    private Patient buildPatientFromForm() {
        return buildPatient(null);
    }

    /**
     * The patient is the one parsed from the sign-in reply. Its profile is copied to preferences
     * and analytics before the account steps begin.
     */
    void onSignedIn(Patient patient, @NonNull LoginMethod loginMethod) {
        signInButton.setProgressState(false);
        String email = patient.getEmail();

        Patient currentUser = App.getInstance().getPatient();
        // Because && binds tighter than ||, notifications are cleared when no user is loaded or
        // when a user with a non-empty email has a different one. A loaded user with an empty
        // email keeps them.
        if (currentUser == null || !TextUtils.isEmpty(currentUser.getEmail()) && !currentUser.getEmail().equals(email)) {
            // New User. Clear all notifications
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        PreferencesManager.getInstance().setClinicalToken(patient.getClinicalApiKey());
        PreferencesManager.getInstance().setRegionId(patient.getRegionId().intValue());
        PreferencesManager.getInstance().setLanguageId(patient.getLanguageId());
        PreferencesManager.getInstance().setFirstName(patient.getFirstName());
        PreferencesManager.getInstance().setLastName(patient.getLastName());
        // The flag is written in both cases, so a previous user's queued state never carries into
        // completeSignIn.
        if (patient.isUserQueued()) {
            PreferencesManager.getInstance().putBoolean("isUserQueued", true);
        } else {
            PreferencesManager.getInstance().putBoolean("isUserQueued", false);
        }
        PreferencesManager.getInstance().setPreferredNetwork(patient.getPreferredConsumerNetworkId());
        PreferencesManager.getInstance().setPatientEmail(patient.getEmail());
        PreferencesManager.getInstance().setPatientId(patient.getId());

        // Installation and device tokens are attached and the patient is marked as updated.
        patient.setInstallationId(App.getInstance().getInstallationId());
        patient.setDeviceToken(App.getInstance().getDeviceToken());
        patient.setIsUpdated(true);

        Analytics.getMixpanel().getPeople().identify(patient.getId());
        Analytics.setPeopleProperty("$email", patient.getEmail());
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_ID, patient.getId());
        Analytics.setPeopleProperty("$first_name", patient.getFirstName());
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_YEAR_OF_BIRTH, patient.getBirthday());
        Analytics.setPeopleProperty("gender", patient.getGender());
        Analytics.identify(patient.getId());
        Analytics.getMixpanel().getPeople().setPushRegistrationId(sessionStore.getEnvironmentName());
        com.appsflyer.AppsFlyerLib.setAppUserId(patient.getId());

        // A JSONException here is ignored, so the sign-in event is still tracked with whatever
        // properties were added.
        JSONObject regProps = new JSONObject();
        try {
            regProps.put("Install Date", PreferencesManager.getInstance().formatCurrentDate());
            regProps.put(AnalyticsEvent.LOGIN_TYPE.getValue(), AnalyticsEvent.LOGIN_TYPE_EMAIL.getValue());

        } catch (JSONException e) {
        }

        Analytics.track(AnalyticsEvent.SIGN_IN, regProps, null);
        Analytics.setPeopleProperty(AnalyticsEvent.PROP_DATE_OF_LAST_LOGGED_IN, ViewUtils.getUtcTimestamp());
        Analytics.increment(AnalyticsEvent.PROP_NUMBER_OF_LOGGED_IN);

        // The patient is kept for completeSignIn, which may run only after the asynchronous
        // regions request returns.
        this.patient = patient;

        // add the account and password needed for this to work
        storeAccountExtras(patient, buildPatient(email));

        // Local data is cleared on every sign-in, before completeSignIn requests the patient sync.
        PreferencesManager.getInstance().setFirstLogin(false);
        LocalDatabase.clear(this);
        fetchRegionsIfNeeded();
    }

    private void storeAccountExtras(Patient patient, Patient formPatient) {
        // The extras are added to the activity's own intent, so completeSignIn reads them back
        // from both loginIntent and getIntent.
        this.loginIntent = getIntent();
        loginIntent.putExtra(AccountManager.KEY_AUTHTOKEN, patient.getToken());
        loginIntent.putExtra(AccountManager.KEY_ACCOUNT_NAME, formPatient.getEmail());
        loginIntent.putExtra("password", formPatient.getPassword());
    }

    /**
     * The value is passed to onSignedIn, and performSignIn only ever passes EMAIL.
     */
    public enum LoginMethod {
        EMAIL,
        FACEBOOK
    }
}
