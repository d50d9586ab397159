/*
 * Runs the record-and-verify subscription screen flow for a patient. When online, onCreate waits
 * 500 ms, fetches the current patient and routes on the EXTRA_FRAGMENT_TYPE extra: it loads the
 * family patient list and then shows CurrentSubscriptionFragment, or it shows BillingsFragment, or
 * it opens SelectSubscriptionTransactionActivity when the patient has no subscription. Paying
 * sends a SubscribePatch request and then fetches the patient again, showing a confirmation
 * fragment once a plan exists. Cancelling a pending subscription posts a JSON request and restarts
 * this activity on the subscriptions screen. The patient, patients, plan and loading fields are
 * shared by the listeners and callbacks, and each patient fetch replaces the stored patient.
 */
package com.belvevia.activity.payments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.api.request.family.FamilyPatientsListGet;
import com.belvevia.api.request.payments.SubscribePatch;
import com.belvevia.fragment.payments.BillingsFragment;
import com.belvevia.fragment.payments.CurrentSubscriptionFragment;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.fragment.payments.SubscriptionConfirmationFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.model.payments.Plan;
import com.belvevia.model.payments.Subscription;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.IntentKeys;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Activity to record/verify a transaction
 */
public class RecordTransactionActivity extends BasePaymentActivity implements BillingsFragment.OnBillingsInteractionListener,
        CurrentSubscriptionFragment.SubscriptionDataProvider,
        CurrentSubscriptionFragment.OnCurrentSubscriptionInteractionListener,
        OrderDetailsFragment.OnAddressClickListener,
        SubscriptionConfirmationFragment.SubscriptionPriceProvider,
        SubscriptionConfirmationFragment.OnPaymentConfirmationListener{

    /**
     * Request code for launches of SelectSubscriptionTransactionActivity; onActivityResult matches
     * on it to apply the returned patient's subscription.
     */
    private final static int PAYMENT_SUCCESS = 1513;

    /**
     * Set only in checkPlanAndShowSuccess; getPrice dereferences it, so it needs that check to
     * have succeeded first.
     */
    private Plan plan;
    /**
     * Family patient list exposed through getPatients; setPatients refills this same list object
     * instead of replacing it, so a reference handed out earlier stays current.
     */
    private List<Patient> patients = new ArrayList<>();

    private CurrentSubscriptionFragment subscriptionFragment;

    /**
     * Not assigned in this class; the 404 branch of cancelPendingSubscription needs it set before
     * that response arrives.
     */
    IntentFactory homeIntentProvider;

    private boolean fromPendingCancel = false;

    private static String patientIdKey = "patient_id";

    private boolean skipNextResumeRouting = false;
    /**
     * Shared by every payment request; it clears the loading guard set in onPayClicked before it
     * looks at the outcome.
     */
    private final RequestListenerErrorProcessed<Subscription> subscribeListener = new RequestListenerErrorProcessed<Subscription>() {
        @Override
        public void onRequestComplete(final Response<Subscription> response, final String errorFromServer) {
            if (!isFinishing()) {
                loading = false;
                setProgressBarVisible(false);

                // An empty server error means success; the progress bar is shown again because
                // checkPlanAndShowSuccess starts a second patient fetch.
                if (TextUtils.isEmpty(errorFromServer)) {
                    setProgressBarVisible(true);
                    checkPlanAndShowSuccess();
                } else {
                    Toast.makeText(RecordTransactionActivity.this, errorFromServer, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Completes the SUBSCRIPTIONS_FRAGMENT_TAG route and the 1001 result path.
     */
    private final RequestListener<Patient[]> patientsListener = new RequestListenerErrorProcessed<Patient[]>() {

        @Override
        public void onRequestComplete(Response<Patient[]> response, String errorFromServer) {
            if (!isFinishing()) {

                if (response.isSuccess()) {
                    Patient[] patients = response.getData();
                    setPatients(patients);
                } else {
                    final String message = response.getUserResponseError();
                    if (!TextUtils.isEmpty(message)) {
                        DialogUtils.getInstance().showMessage(RecordTransactionActivity.this, message);
                    }
                }
                // Runs on both success and failure, so the subscription screen always appears. On
                // failure the list keeps its previous contents. setPatients above refreshes the
                // previous fragment instance, and the new one reads the list through getPatients.
                subscriptionFragment = new CurrentSubscriptionFragment();
                startFragment(subscriptionFragment,false, SubscriptionConfirmationFragment.TAG);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);
        findViewById(R.id.base_layout).setBackgroundColor(getResources().getColor(R.color.orange_bright));
        // Offline, the skip flag stays false, so the first onResume still tries to route and its
        // fetch error toast is shown.
        if (App.getInstance().isNetworkAvailable()) {
            // Routing is delayed by 500 ms after creation; the first onResume skips its own
            // routing so the patient is fetched once on first open.
            skipNextResumeRouting = true;
            // Handler bound to the main looper, so run executes on the UI thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle extras = getIntent().getExtras();

                    if (extras != null) {
                        fromPendingCancel = extras.getBoolean(IntentKeys.showCancelKey, false);
                    }

                    routeToSubscriptionFlow();
                }
            }, 500);
        } else {
            App.getInstance().showMessage(getResources().getString(R.string.general_offline_error));
        }
        // Runs whether or not the network is available.
        trackSubscriptionSource();
    }

    /**
     * Returns null when there are no extras or no fragment type. It also re-reads
     * fromPendingCancel on each call, and routeToSubscriptionFlow calls it after every successful
     * fetch.
     */
    protected String getFragmentType() {
        Bundle extras = getIntent().getExtras();
        String fragmentType = null;
        if (extras != null) {
            fromPendingCancel = extras.getBoolean(IntentKeys.showCancelKey, false);
            fragmentType = extras.getString("EXTRA_FRAGMENT_TYPE");

        }
        return fragmentType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1001 result for any request code reloads the family list and the patient. The list
        // response then replaces subscriptionFragment.
        if (resultCode == 1001 && App.getInstance().isNetworkAvailable()) {
            new FamilyPatientsListGet().execute(this, patientsListener);
            refreshPatient();
        }
        // Copies the returned patient's subscription onto matching local patients. If the
        // subscription screen was already shown, the activity restarts on that screen and this
        // instance finishes.
        if (resultCode == RESULT_OK  && requestCode == PAYMENT_SUCCESS) {
            if(data.getExtras() != null){
                // This extra carries a whole Patient object, not an id.
                Patient updatedPatient = (Patient)data.getExtras().get("PATIENT_ID_EXTRA");
                updatePatientSubscription(updatedPatient);
                if(subscriptionFragment != null){
                    final Intent intent = new Intent(RecordTransactionActivity.this, RecordTransactionActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_TYPE", "SUBSCRIPTIONS_FRAGMENT_TAG");
                    startActivity(intent);
                    finish();
                }
            }
        } else if(resultCode == RESULT_OK && requestCode == 9){
            // Request code 9 comes from onBackPressed. The restart has no fragment type extra, so
            // routing fetches the patient but starts no fragment unless the patient lacks a
            // subscription.
            final Intent intent = new Intent(RecordTransactionActivity.this, RecordTransactionActivity.class);
            startActivity(intent);
            finish();
        } else if(resultCode == RESULT_CANCELED && requestCode == 9 ) {
            // go back where you came from
            finish();
        }
    }

    @Override
    public int getColorTheme() {
        return R.color.orange_bright;
    }

    @Override
    public void onPatientSelected(Patient patient) {
        this.patient = patient;
        // Only a patient on the default plan with no promotion is sent to plan selection; any
        // other selection just replaces the stored patient.
        if(patient.getSubscription().getPlan().getIsDefault() && patient.getPromotion() == null) {
            SelectSubscriptionTransactionActivity.start(RecordTransactionActivity.this,null, patient, PAYMENT_SUCCESS);
        }
    }

    @Override
    public List<OrderDetail> getOrderDetails() {
        // Rebuilt on every call, so the list always holds exactly one detail: the plan title with
        // the subscription price.
        orderDetails = new LinkedList<>();
        OrderDetail orderDetail = new OrderDetail(patient.getPlan().getTitle(),
                patient.getSubscription().getPrice());
        orderDetails.add(orderDetail);
        return orderDetails;
    }

    @Override
    public String getSubTitle() {
        return getString(R.string.payment_order_cancellation_message);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onAddressClicked() {
    }

    @Override
    public void onPayClicked() {
        Analytics.track(AnalyticsEvent.PAYMENT_REQUESTED);
        // The loading guard drops taps while a request is in flight; subscribeListener clears it.
        // The patient id must parse as an int or parseInt throws NumberFormatException.
        if (!loading) {
            setProgressBarVisible(true);
            loading = true;
            new SubscribePatch()
                    .withEntry(new SubscribePatch.BodyParams(getPaymentCard().getId(), Integer.parseInt(patient.getId())))
                    .execute(this, subscribeListener);
        }
    }

    @Override
    public void onPaymentAction() {
    }

    @Override
    public Double getPrice() {
        // Price depends on both the plan and the current patient, so it changes after any patient
        // fetch.
        return plan.getPriceForPatient(patient);
    }

    /**
     * Refetches the stored patient. On success it replaces the patient and refreshes the
     * subscription fragment if one exists; errors are ignored.
     */
    public void refreshPatient() {
        new PatientApiClient(patient, new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                RecordTransactionActivity.this.patient = patient;

                if (subscriptionFragment != null) {
                    subscriptionFragment.refresh();
                }
            }

            @Override
            public void onError(String message) {
            }
        }).fetch();
    }

    @Override
    public void onBackPressed() {
        // The visible fragment is the one attached to the activity's content view.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if(fragment != null && fragment instanceof OrderDetailsFragment) {
            // A pending subscription triggers the cancel request. Otherwise plan selection opens
            // under request code 9: OK restarts this activity and cancel finishes it.
            if(canCancel()){
                onCancelClicked();
            }else {
                Intent intent = new Intent(this, SelectSubscriptionTransactionActivity.class);
                startActivityForResult(intent, 9);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDoneClicked() {
        startFragment(new CurrentSubscriptionFragment(), false, CurrentSubscriptionFragment.TAG);
    }

    @Override
    public void onCancelClicked() {
        fromPendingCancel = true;
        cancelPendingSubscription();
    }

    private void cancelPendingSubscription() {
        setProgressBarVisible(true);
        // Body is {"patient_id": id}, built by buildPatientJson.
        ForceUpdateJsonObjectRequest jsonObjectRequest
                = new ForceUpdateJsonObjectRequest(Request.Method.POST, Urls.getRuby("/api/v1/subscription/cancel_pending_unless_active_promotion"),
                getApplicationContext(),
                buildPatientJson(patient.getId()),
                new com.belvevia.api.request.base.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setProgressBarVisible(false);
                        Intent intent = new Intent(getApplicationContext(), RecordTransactionActivity.class);
                        intent.putExtra("EXTRA_FRAGMENT_TYPE", "SUBSCRIPTIONS_FRAGMENT_TAG");
                        intent.putExtra(IntentKeys.showCancelKey, true);
                        startActivity(intent);
                        finish();
                    }
                }, new com.belvevia.api.request.base.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null for failures with no HTTP response, such as timeouts, so
                // those get the error dialog instead.
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    // On 404, go back to the home screen
                    setProgressBarVisible(false);
                    final Intent intent = homeIntentProvider.createHomeIntent(RecordTransactionActivity.this);
                    intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
                    // These flags clear the task, leaving the home screen as the only activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    setProgressBarVisible(false);
                    DialogUtils.getInstance().showDialog(RecordTransactionActivity.this,
                            getString(R.string.payment_cancel_appointment_title),
                            getString(R.string.payment_cancel_appointment_message_error),
                            null, null, getString(android.R.string.ok));
                }
            }
        });
        // When offline the request is never queued, so the progress bar shown above is hidden.
        if (App.getInstance().isNetworkAvailable()) {
            // 18 s timeout and zero retries, so the POST is sent at most once.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(18000, 0, 1f));
            App.getInstance().getRequestQueue().add(jsonObjectRequest);
        } else {
            setProgressBarVisible(false);
        }
    }

    /**
     * If put fails, the exception is logged and an object without the id is returned.
     */
    private JSONObject buildPatientJson(String patientId) {
        JSONObject params = new JSONObject();
        try {
            params.put(patientIdKey, patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }


    @Override
    public Boolean canCancel() {
        // True only while the patient's subscription is pending; onBackPressed uses this to choose
        // between cancelling and plan selection.
        return patient.getSubscription().isPending();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after an online onCreate consumes the flag, because the delayed
        // runnable does that routing. Later resumes, such as returning from a child activity,
        // fetch and route again.
        if (skipNextResumeRouting) {
            skipNextResumeRouting = false;
        } else {
            routeToSubscriptionFlow();
        }
    }

    @Override
    public Patient getPatient() {
        return patient;
    }

    /*
     *
     *      SPECIFIC METHODS TO RECORD TRANSACTION
     *
     */
    public void routeToSubscriptionFlow() {
        // Unlike refreshPatient, this client is built without the stored patient.
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                RecordTransactionActivity.this.patient = patient;
                // Unknown or null fragment types start nothing, which leaves the screen as it was.
                if(RecordTransactionActivity.this.patient != null && RecordTransactionActivity.this.patient.getSubscription() != null){
                    String fragmentType = getFragmentType();
                    if (fragmentType != null) {
                        switch (fragmentType) {
                            case "SUBSCRIPTIONS_FRAGMENT_TAG":
                                new FamilyPatientsListGet().execute(RecordTransactionActivity.this, patientsListener);
                                break;
                            case "BILLINGS_FRAGMENT_TAG":
                                startFragment(new BillingsFragment(), false, SubscriptionConfirmationFragment.TAG);
                                break;
                        }
                    }
                } else {
                    // No patient or no subscription sends the user to plan selection, and the
                    // result returns as PAYMENT_SUCCESS.
                    Intent subscriptionAddSubIntent = new Intent(RecordTransactionActivity.this, SelectSubscriptionTransactionActivity.class);
                    startActivityForResult(subscriptionAddSubIntent, PAYMENT_SUCCESS);
                }
            }
            @Override
            public void onError(String message) {
                // Uses the application context and has no isFinishing check, so the toast can show
                // after the activity closes.
                final Toast toast = Toast.makeText(App.getInstance(), R.string.general_offline_error, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        patientApiClient.fetch();
    }

    private void setPatients(Patient[] patients) {
        this.patients.clear();
        // Clearing first means duplicate entries never build up across reloads.
        this.patients.addAll(Arrays.asList(patients));

        if (subscriptionFragment != null) {
            subscriptionFragment.refresh();
        }
    }

    protected void updatePatientSubscription(Patient updatedPatient) {
        // Combines the current patient with the family list. A patient present in both gets the
        // new subscription in each place, because ids are compared as strings with equals.
        List<Patient> allPatients = new ArrayList<Patient>();
        allPatients.add(patient);
        allPatients.addAll(patients);
        for (Patient p : allPatients) {
            if(p.getId().equals(updatedPatient.getId())){
                p.setSubscription(updatedPatient.getSubscription());
            }
        }
    }

    public void checkPlanAndShowSuccess(){
        // Called after a successful payment; it stores the fresh patient and its plan before
        // choosing a screen.
        final PatientApiClient patientApiClient = new PatientApiClient(patient, new PatientCallback() {
            @Override
            public void onSuccess(final Patient patient) {
                if (!isFinishing()) {
                    RecordTransactionActivity.this.patient = patient;
                    plan = RecordTransactionActivity.this.patient.getPlan();
                    // A null plan sends the user back to plan selection; otherwise payment success
                    // is tracked and the confirmation fragment shown.
                    if(plan == null){
                        startActivityForResult(new Intent(RecordTransactionActivity.this, SelectSubscriptionTransactionActivity.class),PAYMENT_SUCCESS);
                    }else{
                        Analytics.track(AnalyticsEvent.PAYMENT_SUCCESS);
                        final Fragment paymentConfirmationFragment = new SubscriptionConfirmationFragment();
                        startFragment(paymentConfirmationFragment, false, SubscriptionConfirmationFragment.TAG);
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (!isFinishing()) {
                    setProgressBarVisible(false);
                    Toast.makeText(RecordTransactionActivity.this, R.string.general_offline_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        patientApiClient.fetch();
    }

    /*
     *
     *      getters
     *
     */

    @Override
    public Patient getCurrentPatient() {
        // Returns the same stored patient as getPatient.
        return patient;
    }

    @Override
    public List<Patient> getPatients() {
        return patients;
    }

    @Override
    public void onPaymentFlowAction() {
    }

    @Override
    public String getPaymentFlowMessage() {
        return null;
    }

    public void trackSubscriptionSource(){
        // Any non-null SOURCE extra counts as a deeplink; the tracked property is the deeplink
        // constant, not the extra's own value.
        if(getIntent().getStringExtra("SOURCE") != null) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put(AnalyticsEvent.PROP_SOURCE.getValue(), AnalyticsEvent.PROP_DEEPLINK.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Analytics.track(AnalyticsEvent.SUBSCRIPTION_OPENED, jsonObject, null);
        }
    }
}
