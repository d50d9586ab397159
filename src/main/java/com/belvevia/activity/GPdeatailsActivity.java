/*
 * Lets a patient view and edit their GP surgery details. When a clinical token is stored, it
 * fetches the patient's clinical record and fills the form from it, or opens the map search when
 * launched from GP records with no surgery on file. On save, the form is checked in a fixed field
 * order and sent to PatientApiClient as a JSON payload nested under "patient". The patient id and
 * the showGpConsent flag come from the launching intent. The flag decides whether the Don't send
 * button shows and whether a successful save goes home or just closes.
 */
package com.belvevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.RequestQueue;
import com.belvevia.api.request.base.Response;
import com.android.volley.VolleyError;
import com.belvevia.activity.appointment.GpDetailsMapActivity;
import com.belvevia.api.request.base.Urls;
import com.belvevia.model.Patient;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.network.ClinicalForceUpdateJsonRequest;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.view.TickButtonWithProgress;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

public class GPdeatailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = GPdeatailsActivity.class.getSimpleName();
    /**
     * Intent extras are kept so handleResponse can read the FromGpRecords flag after the network
     * call returns.
     */
    Bundle extras;
    /**
     * Decides whether Don't send is visible and whether a successful save leads home instead of
     * just closing. onCreate overwrites this initial value from the extras, where a missing key
     * gives false.
     */
    boolean showGpConsent = true;

    /**
     * The shared Volley queue from App, fetched again on each load.
     */
    private RequestQueue requestQueue;
    @Inject IntentFactory navigator;

    @BindView(R.id.gpNameEdt) EditText edtGpName;
    @BindView(R.id.surgeryEdt) EditText edtSurgeryName;
    @BindView(R.id.phoneEdt) EditText edtPhoneNum;
    @BindView(R.id.streetEdt) EditText edtStreetName;
    @BindView(R.id.countyEdt) EditText edtCounty;
    @BindView(R.id.postcodeEdt) EditText edtPostcode;
    @BindView(R.id.townEdt) EditText edtTown;
    @BindView(R.id.saveGpDetailsBtn) TickButtonWithProgress btnSaveGpDetails;
    @BindView(R.id.loading_reminder) ProgressBar loading;
    @BindView(R.id.gp_details_parent_layout) ScrollView gpLayout;
    @BindView(R.id.btnDontSend) Button btnDontSend;

    /**
     * Replaced by the parsed server record in handleResponse. saveGpDetails only sets its id
     * before the update, so the typed values travel in patientPayload, not in this object.
     */
    private Patient patient;
    private String patientId;
    /**
     * Rebuilt on every save attempt.
     */
    JSONObject patientPayload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        setContentView(R.layout.activity_gp_details_manual);
        ButterKnife.bind(this);
        setupTopBar();

        // getExtras() is used without a null check below, so the activity must be started with at
        // least one extra.
        extras = getIntent().getExtras();
        // The spinner stays up and the form stays hidden until it is known whether server data
        // will arrive.
        loading.setVisibility(View.VISIBLE);
        gpLayout.setVisibility(View.GONE);
        showGpConsent = extras.getBoolean("showGpConsent", false);
        patientId = extras.getString("SELCTED_USER_ID");
        patient = new Patient();
        // Without a clinical token the record is not fetched, and the empty form is shown at once.
        if (PreferencesManager.getInstance().getClinicalToken() == null) {
            loading.setVisibility(View.GONE);
            gpLayout.setVisibility(View.VISIBLE);
        } else {
            loadGpDetails();
        }

        if (!showGpConsent) {
            btnDontSend.setVisibility(View.GONE);
        } else {
            btnDontSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getColorTheme() {
        return R.color.blue_top_bar;
    }

    private void loadGpDetails() {
        // Builds the clinical-record URL. For example, patient id 42 gives the Ruby base plus
        // /api/v1/patients/42/clinical.
        String stringUrl = Urls.getRuby("/api/v1/patients").concat("/" + patientId + "/clinical");
        requestQueue = App.getInstance().getRequestQueue();
        ClinicalForceUpdateJsonRequest request = new ClinicalForceUpdateJsonRequest(Request.Method.GET, stringUrl, null,
                response -> {
                    handleResponse(response);
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                gpLayout.setVisibility(View.VISIBLE);
                Log.d("BookingOptions", error.toString());
            }
        });
        // Volley delivers both callbacks on the main thread, so they may touch the views directly.
        requestQueue.add(request);

    }

    private void handleResponse(JSONObject jsonObject) {
        // Only fields marked with @Expose are read from the JSON into Patient.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonStr = jsonObject.toString();

        patient = gson.fromJson(jsonStr, Patient.class);
        loading.setVisibility(View.GONE);
        gpLayout.setVisibility(View.VISIBLE);
        // Arriving from GP records with no surgery name on file sends the user to the map search
        // instead of an empty form. getBoolean gives false when the flag is absent.
        if (extras.getBoolean("FromGpRecords") && TextUtils.isEmpty(patient.getGpSurgeryName())) {
            openGpMap();
        } else {
            fillGpFields(patient);
        }
    }

    /**
     * Copies each non-empty GP value into its box; empty or null values leave the box as it is.
     * The second and third address lines go to town and county.
     */
    private void fillGpFields(Patient patient) {
        if (!TextUtils.isEmpty(patient.getGpName())) {
            edtGpName.setText(patient.getGpName());
        }
        if (!TextUtils.isEmpty(patient.getGpSurgeryName())) {
            edtSurgeryName.setText(patient.getGpSurgeryName());
        }
        if (!TextUtils.isEmpty(patient.getGpSurgeryPhoneNumber())) {
            edtPhoneNum.setText(patient.getGpSurgeryPhoneNumber());
        }
        if (!TextUtils.isEmpty(patient.getGpAddressFirstLine())) {
            edtStreetName.setText(patient.getGpAddressFirstLine());
        }
        if (!TextUtils.isEmpty(patient.getGpAddressSecondLine())) {
            edtTown.setText(patient.getGpAddressSecondLine());
        }
        if (!TextUtils.isEmpty(patient.getGpAddressThirdLine())) {
            edtCounty.setText(patient.getGpAddressThirdLine());
        }
        if (!TextUtils.isEmpty(patient.getGpAddressPostCode())) {
            edtPostcode.setText(patient.getGpAddressPostCode());
        }
    }

    /**
     * Passes the patient id and consent flag on to the map screen, then closes this one so back
     * does not return here.
     */
    private void openGpMap() {
        Intent gpMapIntent = new Intent(GPdeatailsActivity.this, GpDetailsMapActivity.class);
        gpMapIntent.putExtra("showGpConsent", showGpConsent);
        gpMapIntent.putExtra("SELCTED_USER_ID", patientId);
        startActivity(gpMapIntent);
        finish();
    }

    @OnClick
    public void onDontsendClick(View view) {
        openNextScreen();
    }
    /**
     * The new-task and clear-task flags make the home screen the only activity left in the task.
     */
    private void openNextScreen() {
        Intent intent = navigator.createHomeIntent(GPdeatailsActivity.this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @OnClick
    public void onGpSaveClick(View view) {
        saveGpDetails();
    }

    private void saveGpDetails() {

        // Hides the keyboard before the checks so any field error is visible.
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edtGpName.getWindowToken(), 0);

        patientPayload = new JSONObject();
        try {
            JSONObject patientInfo = new JSONObject();
            // Checks run in a fixed order: surgery name, street, town, then postcode. The first
            // one that is blank after trimming gets an error, and the save stops. County, GP name
            // and phone are optional and are added only when non-blank.
            if (!TextUtils.isEmpty(edtSurgeryName.getText().toString().trim())) {
                patientInfo.put("gp_surgery_name", edtSurgeryName.getText());
                if (!TextUtils.isEmpty(edtStreetName.getText().toString().trim())) {
                    patientInfo.put("gp_address_first_line", edtStreetName.getText());
                    if (!TextUtils.isEmpty(edtTown.getText().toString().trim())) {
                        patientInfo.put("gp_address_second_line", edtTown.getText());
                        if (!TextUtils.isEmpty(edtCounty.getText().toString().trim())) {
                            patientInfo.put("gp_address_third_line", edtCounty.getText());
                        }
                        if (!TextUtils.isEmpty(edtPostcode.getText().toString().trim())) {
                            patientInfo.put("gp_address_post_code", edtPostcode.getText());
                            if (!TextUtils.isEmpty(edtGpName.getText().toString().trim())) {
                                patientInfo.put("gp_name", edtGpName.getText());
                            }
                            if (!TextUtils.isEmpty(edtPhoneNum.getText().toString().trim())) {
                                patientInfo.put("gp_surgery_phone_number", edtPhoneNum.getText());
                            }
                        } else {
                            edtPostcode.setError(getString(R.string.consultation_gp_details_postcode_not_valid));
                            return;
                        }
                    } else {
                        edtTown.setError(getString(R.string.consultation_gp_details_town_not_valid));
                        return;
                    }
                } else {
                    edtStreetName.setError(getString(R.string.consultation_gp_details_street_not_valid_error));
                    return;
                }
            }else{
                edtSurgeryName.setError(getString(R.string.consultation_gp_details_surgery_not_valid_error));
                return;
            }
            // Every accepted payload carries updating_gp_details and is wrapped as {"patient":
            // {...}}.
            patientInfo.put("updating_gp_details", true);
            patientPayload.put("patient", patientInfo);
            // Only the id is set. The record loaded earlier, or a fresh Patient when nothing was
            // loaded, goes along with the payload.
            patient.setId(patientId);
            submitGpDetails(patient, patientPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submitGpDetails(Patient patient, JSONObject patientPayload) {
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override public void onSuccess(Patient patient) {
                // With consent shown, success leads home; otherwise the screen closes back to its
                // caller.
                if (showGpConsent) {
                    openNextScreen();
                } else {
                    finish();
                }
            }

            // Errors are only logged, and the form stays open with no message.
            @Override public void onError(String errorMessage) {
                VolleyLog.d("TAG", "Error: " + errorMessage);
            }
        });
        patientApiClient.updatePatient(patient, patientPayload);
    }

    public void setupTopBar() {
        initializeTopBar();
        setTitle(R.string.consultation_gp_details_title);
        // The map icon in the top bar opens the same map search that handleResponse can open on
        // its own.
        setRightImageButton(mapClickListener, R.drawable.ic_gp_map);
    }

    private final View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openGpMap();
        }
    };

    @Override
    public void onClick(final View v) {
        // Only createAccountBtn is handled, by showing the offline toast; clicks on any other view
        // do nothing.
        switch (v.getId()) {
            case R.id.createAccountBtn:
                App.getInstance().showToast(getResources().getString(R.string.general_offline_error));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
