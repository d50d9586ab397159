/*
 * Screen that confirms the GP practice chosen by a place id. onCreate reads the extras and
 * requests place details from the Google Places service through Volley; the reply fills the labels
 * and is kept in places. Confirm builds a JSON patient update from the name, address parts and
 * phone number and sends it for the selected user id. On success the consent flow goes home,
 * otherwise the screen returns RESULT_OK. The top-bar button opens manual entry instead, and
 * "don't send" goes home without saving.
 */
package com.belvevia.activity.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyLog;
import com.belvevia.activity.BaseActivity;
import com.belvevia.activity.GPdeatailsActivity;
import com.belvevia.model.Patient;
import com.belvevia.model.appointment.AddressComponent;
import com.belvevia.model.appointment.Places;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.CommonUtils;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

import rw.babyl.R;

public class ConfirmGpActivity extends BaseActivity {

    @BindView(R.id.tvGpPractiseName)
    TextView tvPractiseName;

    @BindView(R.id.tvGpPractiseAddress)
    TextView tvPractiseAddress;

    @BindView(R.id.tvGpPractisePhoneNo)
    TextView tvPractisePhoneNum;

    @BindView(R.id.btnDontSend)
    Button btnDontSend;

    /**
     * Extras bundle passed into this activity. Populated in {@link #onCreate(Bundle savedInstanceState)}.
     */
    private Bundle extras;

    private String userId;

    private Patient patient;

    /**
     * Used to determine whether the Gp Consent Screen has been shown.
     */
    boolean gpConsentShown;

    private String placeId;

    @Inject
    EnvironmentConfig configProvider;

    /**
     * Opens the manual entry screen with the consent flag and user id, and finishes this one so
     * Back does not return here.
     */
    private final View.OnClickListener manualEntryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ConfirmGpActivity.this, GPdeatailsActivity.class);
            intent.putExtra("FromGpRecords", false);
            intent.putExtra("showGpConsent", gpConsentShown);
            intent.putExtra("SELCTED_USER_ID", userId);
            startActivity(intent);
            finish();
        }
    };

    @Inject
    IntentFactory navigationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before anything else, because fetchPracticeDetails reads configProvider
        // during onCreate.
        App.getComponent().inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_gp);
        ButterKnife.bind(this);
        extras = getIntent().getExtras();

        setupTopBar();

        Bundle extras = getIntent().getExtras();
        // Without any extras there is no place id or user id, so the screen fails at once.
        if (extras == null) {
            throw new UnsupportedOperationException("ConfirmPracticeActivity must be created with " +
                    "practice_name and practice_address extras set");
        }

        gpConsentShown = extras.getBoolean("showGpConsent", false);
        placeId = extras.getString("PlaceId");

        fetchPracticeDetails(placeId);

        if (gpConsentShown) {
            btnDontSend.setVisibility(View.VISIBLE);
        }

        userId = extras.getString("SELCTED_USER_ID");
        // A patient holding only the id is the target of the update; the fields to change travel
        // separately as JSON.
        patient = new Patient();
        patient.setId(userId);

    }

    private void setupTopBar() {
        initializeTopBar();
        setTitle(R.string.consultation_gp_details_select_your_gp_title);
        setRightImageButton(manualEntryListener, R.drawable.ic_gp_manual);
    }


    /**
     * Null until a details reply is parsed; submitPractice does nothing while it or its result is
     * null.
     */
    Places places;

    private void fetchPracticeDetails(String placeId) {
        // The request URL carries the place id and the API key from the environment config.
        String url = String.format("https://maps.googleapis.com/maps/api/place/details/json?placeid=%s&key=%s",
                placeId, configProvider.getGoogleApiKey());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET, url, "",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        parsePlaces(response);
                    }

                    public void parsePlaces(JSONObject response) {
                        // Only the Places fields marked with the Expose annotation are read from
                        // the reply.
                        Gson mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        String mGsonStr = response.toString();
                        places = mGson.fromJson(mGsonStr, Places.class);

                        // If the response has no result, places is still set but the labels stay
                        // empty, and confirming then does nothing.
                        if ( places.getResult() != null ) {
                            tvPractiseAddress.setText(places.getResult().getFormattedAddress());
                            tvPractiseName.setText(places.getResult().getName());
                            if (!TextUtils.isEmpty(places.getResult().getFormattedPhoneNumber())) {
                                tvPractisePhoneNum.setText(places.getResult().getFormattedPhoneNumber());
                            }

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error.getMessage() != null) {
                            VolleyLog.d("getAddressByPlaceId", "Error: " + error.getMessage());
                        }
                    }
                }
        );

        // Offline, the request is never queued and places stays null, so confirming does
        // nothing.
        if (App.getInstance().isOnline()) {
            // One attempt with the shared request timeout: zero retries and a backoff factor of 1.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    CommonUtils.getRequestTimeout(),
                    0,
                    1f));
            App.getInstance().getRequestQueue().add(jsonRequest);
        }

    }

    @OnClick
    public void onDontsendClick(View v) {
        navigateAway();
    }

    private void navigateAway() {
        // The home intent clears the task, so home becomes the only screen and Back cannot return
        // to this flow.
        Intent intent = navigationHelper.createHomeIntent(ConfirmGpActivity.this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ConfirmGpActivity.this.startActivity(intent);
        finish();
    }

    @OnClick
    public void onConfirmPractiseClick(View v) {
        // A JSON error is only printed, and no update is sent.
        try {
            submitPractice();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submitPractice() throws JSONException {

        if (places == null || places.getResult() == null) {
            return;
        }

        JSONObject mainObject = new JSONObject();
        JSONObject patientObject = new JSONObject();

        patientObject.put("gp_surgery_name", places.getResult().getName());

        String addressString = null;

        // Address parts with no types are skipped. A "postal_town" part becomes the second address
        // line, and the last one found wins; a "postal_code" part becomes the post code.
        for (AddressComponent addressComponent : places.getResult().getAddressComponents()) {
            if (addressComponent.getTypes() != null) {
                if (addressComponent.getTypes().contains("postal_town")) {
                    addressString = addressComponent.getLongName().toString();
                }
            }
            if (addressComponent.getTypes() != null) {
                if (addressComponent.getTypes().contains("postal_code")) {
                    patientObject.put("gp_address_post_code", addressComponent.getLongName().toString());
                }
            }
        }

        patientObject.put("gp_address_first_line", places.getResult().getFormattedAddress());

        if ( addressString != null ) {
            patientObject.put("gp_address_second_line", addressString);
        } else {
            // Without a postal town, the second line is a single space.
            patientObject.put("gp_address_second_line", " ");

        }

        // Marks the update as a GP change and clears the GP name and third address line.
        patientObject.put("updating_gp_details", true);
        patientObject.put("gp_name", "");
        patientObject.put("gp_address_third_line", "");
        if (places.getResult().getFormattedPhoneNumber() != null) {
            patientObject.put("gp_surgery_phone_number", places.getResult().getFormattedPhoneNumber());
        }


        // The fields go under a "patient" key, which is the body given to updatePatient.
        mainObject.put("patient", patientObject);

        updatePatient(patient, mainObject);

    }


    private void updatePatient(Patient patient, JSONObject object) {
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                // In the consent flow success leaves for home; otherwise the caller gets
                // RESULT_OK.
                if (gpConsentShown) {//If the Gp Consent has been shown, navigate away
                    navigateAway();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Errors are only logged; the user stays on this screen and can try again.
                VolleyLog.d("TAG", "Error: " + errorMsg);
            }
        });

        patientApiClient.updatePatient(patient, object);
    }


    /**
     * Cancel returns RESULT_CANCELED without sending anything.
     */
    @OnClick
    public void onCancelPractiseClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
