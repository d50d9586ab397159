/*
 * Asks the user to re-enter their password before clinical records open, optionally after choosing
 * which account the session is for. onCreate starts a patient request, and its success callback
 * then starts the accounts request. The accounts handler relies on `patient` already being set.
 * The "PWD_CONFIRM" extra selects one of two modes: a direct password mode for a user id passed
 * in, or an account-picking mode in which the adapter's select and deselect callbacks show or hide
 * the password controls. Submitting posts password, email and a target patient id to the sessions
 * endpoint. On success the returned API key is stored, the clinical password is marked confirmed
 * with a start time, and the home backbone opens on the clinical records page.
 */
package com.belvevia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belvevia.api.request.base.Response;
import com.android.volley.VolleyError;
import com.belvevia.adapter.PasswordScreenAccountSelectAdapter;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Account;
import com.belvevia.model.Patient;
import com.belvevia.utils.CommonUtils;
import com.belvevia.utils.HomePage;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.network.AuthJsonArrayRequest;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.view.TickButtonWithProgress;
import com.lanrenix.babylon.HomePageBackboneActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class PasswordConfirmActivity extends BaseActivity implements PasswordScreenAccountSelectAdapter.OnAccountSelectListener {

    @BindView(R.id.activity_clinical_record_password_confirmation_submit) TickButtonWithProgress continueButton;
    @BindView(R.id.activity_clinical_record_password_confirmation_password) EditText passwordEditText;
    @BindView(R.id.activity_clinical_record_password_confirmation_reset_password_help) TextView resetPasswordHelp;
    @BindView(R.id.activity_clinical_record_password_confirmation_users_list) RecyclerView accountsRecyclerView;

    @Inject
    IntentFactory intentFactory;

    private PasswordScreenAccountSelectAdapter adapter;

    /**
     * Created in the constructor and handed to the adapter in onCreate, so the adapter and the
     * accounts handler share the same list instance.
     */
    private List<Account> accounts;
    /**
     * When set, this account's id takes precedence over every other source of target_patient_id in
     * buildSessionBody.
     */
    private Account selectedAccount;

    /**
     * Only filled in confirm mode, from the "SELCTED_USER_ID" extra, and used as the target id
     * when no account has been picked.
     */
    private String selectedUserId;

    private RequestQueue requestQueue;
    private Patient patient;
    /**
     * Both requests are kept so that onStop and onDestroy can cancel them if the screen goes away
     * while they are in flight.
     */
    private JsonArrayRequest accountsRequest;
    private ForceUpdateJsonObjectRequest patientRequest;
    private Bundle extras;

    public PasswordConfirmActivity() {
        accounts = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getComponent().inject(this);
        setContentView(R.layout.activity_clinical_confirm_password);
        ButterKnife.bind(this);
        setTitle(R.string.clinical_records_title);

        // The shared queue must be fetched before loadPatient, which adds to it straight away.
        requestQueue = App.getInstance().getRequestQueue();

        loadPatient();
        accountsRecyclerView.setHasFixedSize(true);
        adapter = new PasswordScreenAccountSelectAdapter(this, accounts);
        adapter.setAccountSelectListener(this);
        accountsRecyclerView.setAdapter(adapter);

        // Kept in a field because buildSessionBody and the accounts response handler re-read the
        // "PWD_CONFIRM" flag later.
        extras = getIntent().getExtras();

        // Confirm mode skips account picking: only the password field and submit button are shown.
        if(extras.getBoolean("PWD_CONFIRM")) {
            selectedUserId = extras.getString("SELCTED_USER_ID");
            continueButton.setVisibility(View.VISIBLE);
            passwordEditText.setVisibility(View.VISIBLE);
            accountsRecyclerView.setVisibility(View.GONE);
        } else {
            continueButton.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.GONE);
            accountsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Resets the adapter's static selection index so the next instance of this screen starts
        // with no row selected.
        PasswordScreenAccountSelectAdapter.selectedPosition = -1;
        super.onStop();
        // Stays null if the patient response never arrived, because only that response triggers
        // loadAccounts.
        if (accountsRequest != null) {
            accountsRequest.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.setAccountSelectListener(null);
        // loadPatient always assigns patientRequest during onCreate, so it is set by the time
        // onDestroy runs.
        patientRequest.cancel();
    }

    @Override
    public void onAccountSelected(Account account) {
        selectedAccount = account;
        // Picking an account reveals the password entry, submit button and reset help, which start
        // hidden in picking mode.
        passwordEditText.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
        resetPasswordHelp.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccountDeselected() {
        passwordEditText.setVisibility(View.GONE);
        resetPasswordHelp.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
    }

    @OnClick public void onBackButtonTap() {
        Intent previousScreen = intentFactory.createHomeIntent(this);
        previousScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(previousScreen);

        finish();
    }

    @OnClick(R.id.activity_clinical_record_password_confirmation_submit) public void onSubmitButtonTap() {
        // The progress state is turned off again in both the success and error callbacks of
        // submitPassword.
        continueButton.setProgressState(true);
        submitPassword();
    }

    private void loadPatient() {
        String url = Urls.getRuby("/api/v1/patients");
        JSONObject body = null;
        String patientId = PreferencesManager.getInstance().getPatientId();
        // Builds the patient URL by appending the stored patient id, for example
        // "/api/v1/patients" plus "/" plus "42" gives ".../api/v1/patients/42".
        url = url.concat("/" + patientId);
        ForceUpdateJsonObjectRequest accountRequest = new ForceUpdateJsonObjectRequest(
                Request.Method.GET, url, body, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handlePatientResponse((JSONObject)response);
            }

            public void handlePatientResponse(JSONObject jsonObject) {
                // Only fields marked with @Expose are read into Patient.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                String accountAsJsonString = jsonObject.toString();
                patient = gson.fromJson(accountAsJsonString, Patient.class);
                // The accounts load is chained here so that `patient` is known before the account
                // list is built.
                loadAccounts();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), R.string.general_unknown_error, Toast.LENGTH_SHORT).show();
            }
        });

        patientRequest = accountRequest;
        requestQueue.add(accountRequest);
    }

    private void loadAccounts() {
        // The dialog is dismissed in both the success and error callbacks, and isShowing is
        // checked first in each.
        final ProgressDialog dialog = createProgressDialog(this);
        dialog.show();
        accountsRequest = new AuthJsonArrayRequest(
                Urls.getRuby("/api/v1/accounts"),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleAccountsResponse((JSONArray)response);
                    }

                    public void handleAccountsResponse(JSONArray jsonArray) {
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        JsonArray accountsArray = new JsonParser().parse(jsonArray.toString()).getAsJsonArray();
                        Calendar todaysCalendar = Calendar.getInstance();

                        // The logged-in patient is always added first, ahead of any child accounts
                        // from the response.
                        Account defaultPatientAccount = new Account(patient.getId(),patient.getFirstName());
                        accounts.add(defaultPatientAccount);

                        // only children aged 16 or younger are listed besides the patient
                        for (JsonElement account : accountsArray) {
                            Account childAccount = gson.fromJson(account, Account.class);
                            // CommonUtils.yearsBetween returns a fractional year count that is
                            // compared against 16.0F.
                            if (CommonUtils.yearsBetween(todaysCalendar.getTime(),
                                    childAccount.getDateOfBirthAsDate()) <= 16.0F) {
                                accounts.add(childAccount);
                            }
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (accounts.size() > 0) {
                            passwordEditText.setVisibility(View.GONE);
                            accountsRecyclerView.setVisibility(View.VISIBLE);
                            adapter.setAccounts(accounts);
                            adapter.notifyDataSetChanged();
                        } else {
                            accountsRecyclerView.setVisibility(View.GONE);
                            resetPasswordHelp.setVisibility(View.GONE);
                            passwordEditText.setVisibility(View.VISIBLE);
                        }
                        // In confirm mode the password field is shown and the list hidden whichever
                        // branch ran above.
                        if(extras.getBoolean("PWD_CONFIRM")){
                            passwordEditText.setVisibility(View.VISIBLE);
                            accountsRecyclerView.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), R.string.general_unknown_error, Toast.LENGTH_SHORT).show();
                    }
                });

        // Waits 15 seconds with zero retries, so a single timeout goes straight to the error
        // callback.
        accountsRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0f));
        requestQueue.add(accountsRequest);
    }

    private void submitPassword() {
        ForceUpdateJsonObjectRequest sessionRequest = new ForceUpdateJsonObjectRequest(
                Request.Method.POST, Urls.getRuby("/api/v1/sessions"), buildSessionBody(),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleSessionResponse((JSONObject) response);
                    }

                    public void handleSessionResponse(JSONObject jsonObject) {
                        continueButton.setProgressState(false);
                        // finish only schedules teardown, so the rest of this handler still runs
                        // and starts the home activity.
                        finish();
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String accountAsJsonString = jsonObject.toString();
                        Patient patient = gson.fromJson(accountAsJsonString, Patient.class);
                        setProgressBarVisible(true);

                        // WSSE credentials are stored only when the session belongs to the
                        // logged-in patient. For another account, such as a child, only the
                        // authentication token below is replaced.
                        if (patient.getId().equalsIgnoreCase(PreferencesManager.getInstance().getPatientId())) {
                            AccountHelper.storeWsse(getApplicationContext(), patient.getId(), patient.getApiKey());
                        }
                        PreferencesManager.getInstance().setAuthenticationToken(patient.getApiKey());

                        Intent intent = new Intent(PasswordConfirmActivity.this, HomePageBackboneActivity.class);
                        intent.putExtra("ACCOUNT", accountAsJsonString);
                        intent.putExtra("PAGE_NAME","CLINICAL");
                        intent.putExtra("PAGE1", HomePage.CLINICAL_RECORDS);
                        // Marks the clinical password as confirmed and records the start time as
                        // Date.toString text.
                        PreferencesManager.getInstance().setClinicalPwd(true);
                        PreferencesManager.getInstance().setClinicalPwdStart(new Date().toString());
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every failure, including network errors, is reported as an incorrect
                        // password.
                        passwordEditText.setError(getString(R.string.validation_password_incorrect));
                        continueButton.setProgressState(false);
                    }
                });
        // Add the request to the RequestQueue.
        requestQueue.add(sessionRequest);
    }

    /**
     * target_patient_id is taken from the selected account if there is one, otherwise from the
     * passed-in user id in confirm mode, otherwise from the stored WSSE id. If a put throws, the
     * partly filled object is still returned.
     */
    private JSONObject buildSessionBody() {
        JSONObject sessionBody = new JSONObject();

        try {
            sessionBody.put("password", passwordEditText.getText().toString());
            sessionBody.put("email", PreferencesManager.getInstance().getPatientEmail());
            if (selectedAccount == null) {
                if(extras.getBoolean("PWD_CONFIRM")){
                    sessionBody.put("target_patient_id", selectedUserId);
                } else {
                    sessionBody.put("target_patient_id", AccountHelper.getWsseId(App.getInstance()));
                }
            } else {
                sessionBody.put("target_patient_id", selectedAccount.getId());
            }
        } catch (JSONException e) {
        }
        return sessionBody;
    }

    private ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.general_loading));
        dialog.setIndeterminate(true);
        return dialog;
    }

}
