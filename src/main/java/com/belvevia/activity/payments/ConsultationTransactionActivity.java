/*
 * Runs the consultation checkout: onCreate picks either the order-details screen or the
 * confirmation screen from the order, the appointment and the patient's plan, and this activity
 * then answers the hosted fragments' data and click callbacks. Paying is a chain of calls:
 * onPayClicked sends a subscription PATCH, subscribeListener then posts the appointment payment,
 * and paymentListener shows the confirmation screen. Cancelling runs the same way: the appointment
 * cancel request, then cancelPendingSubscription, then a return to home that clears the task. The
 * appointment, doctor, progressDialog, orderDetails and patient fields are shared by these
 * callbacks, and the calendar and contacts actions may first pass through a permission request.
 */
package com.belvevia.activity.payments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.belvevia.activity.appointment.GpDetailsMapActivity;
import com.belvevia.analytics.Analytics;
import com.belvevia.analytics.AnalyticsEvent;
import com.belvevia.api.request.AppointmentCancelGet;
import com.belvevia.api.request.DoctorBiographyGet;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.base.Urls;
import com.belvevia.api.request.payments.PaymentAppointmentPost;
import com.belvevia.api.request.payments.SubscribePatch;
import com.belvevia.fragment.payments.AppointmentConfirmationFragment;
import com.belvevia.fragment.payments.DoctorBiographyFragment;
import com.belvevia.fragment.payments.OrderDetailsFragment;
import com.belvevia.model.Doctor;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Appointment;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.model.payments.Subscription;
import com.belvevia.utils.CalendarEventInserter;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.utils.ViewUtils;
import com.belvevia.utils.network.ForceUpdateJsonObjectRequest;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rw.babyl.R;

/**
 * Serves as the data provider and click listener for the confirmation, doctor-biography and
 * order-details fragments, so those fragments read the appointment, patient and order list from
 * this activity.
 */
public class ConsultationTransactionActivity extends PaymentMethodActivity implements AppointmentConfirmationFragment.DataProvider, AppointmentConfirmationFragment.AppointmentListener, DoctorBiographyFragment.DoctorDataProvider, OrderDetailsFragment.OnAddressClickListener {

    /**
     * Read from the launching intent in onCreate and handed to fragments through getAppointment;
     * the payment, cancel, calendar and doctor calls all read its id, times or consultant from
     * here.
     */
    private Appointment appointment;
    /**
     * Created only in onPayClicked; the error branch of subscribeListener and paymentListener
     * dismiss it, so those listeners rely on onPayClicked having run first.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled in by doctorListener from the biography response, and read by DoctorBiographyFragment
     * through getDoctor.
     */
    private Doctor doctor;
    /**
     * Taken from the IS_SPECIALIST_KEY extra and returned from isCancelled.
     */
    boolean isSpecialist = false;
    /**
     * JSON body key for the patient id in the pending-subscription cancel request.
     */
    private static String PATIENT_ID_KEY = "patient_id";
    /**
     * Intent extra key shared by start, which writes it, and onCreate, which reads it.
     */
    private static String IS_SPECIALIST_KEY = "Is_Specialist";

    /**
     * Set by the App component injection in onCreate; it builds the home intents used after
     * consent dismissal and after cancellation.
     */
    @Inject
    IntentFactory homeIntentFactory;

    /**
     * The extra keys written here must match the literal keys onCreate reads: "KEY_ORDER_DETAILS",
     * "APPOINTMENT_KEY" and IS_SPECIALIST_KEY.
     */
    public static void start(Activity activity, OrderDetail orderDetail, Appointment appointment, Patient patient, boolean isSpecialist) {
        final Intent intent = new Intent(activity, ConsultationTransactionActivity.class);
        intent.putExtra("KEY_ORDER_DETAILS", orderDetail);
        intent.putExtra("APPOINTMENT_KEY", appointment);
        intent.putExtra("PATIENT_ID_EXTRA", patient);
        intent.putExtra(IS_SPECIALIST_KEY, isSpecialist);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before anything touches homeIntentFactory.
        App.getComponent().inject(this);
        // No content view is set in this method, so this lookup relies on the layout with
        // base_layout being in place once super.onCreate returns.
        findViewById(R.id.base_layout).setBackgroundResource(R.drawable.monitor_me_background);
        appointment = (Appointment) getIntent().getSerializableExtra("APPOINTMENT_KEY");
        isSpecialist = getIntent().getBooleanExtra(IS_SPECIALIST_KEY, false);
        OrderDetail orderDetails = getIntent().getParcelableExtra("KEY_ORDER_DETAILS");
        // Each create starts with a new, empty list; the branches below add at most the one order
        // detail from the intent.
        this.orderDetails = new LinkedList<>();

        // A free order or an already-paid appointment needs no payment, so the confirmation screen
        // opens at once, with the order still listed.
        if (orderDetails.isFree() || appointment.getIsPaid()) {
            startFragment(new AppointmentConfirmationFragment(), false, AppointmentConfirmationFragment.TAG);
            getOrderDetails().add(orderDetails);
        } else if (patient.getPlan() != null && !patient.getPlan().getIsDefault()) {
            if (appointment.getIsSpecialist()){
                getOrderDetails().add(orderDetails);
                startFragment(new OrderDetailsFragment(), false, OrderDetailsFragment.TAG);
            }
            else {
                orderDetails.setPrice(patient.getSubscription().getPrice());
                orderDetails.setName("Subscription");
                getOrderDetails().add(orderDetails);
                startFragment(new OrderDetailsFragment(), false, OrderDetailsFragment.TAG);
            }
        } else {
            if (patient.getPlan() == null && appointment.getIsSpecialist() && appointment.getIsPaid()){
                startFragment(new AppointmentConfirmationFragment(), false, AppointmentConfirmationFragment.TAG);
            }
            else {
                // In any other case the order from the intent is listed unchanged for payment.
                getOrderDetails().add(orderDetails);
                startFragment(new OrderDetailsFragment(), false, OrderDetailsFragment.TAG);
            }
        }
    }

    @Override
    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    @Override
    public String getTotalPrice() {
        return null;
    }

    @Override
    public Boolean canCancel() {
        return true;
    }

    @Override
    public Patient getPatient() {
        return patient;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    /**
     * The answer to the fragment's cancelled query is the specialist flag from the launching
     * intent.
     */
    @Override
    public boolean isCancelled() {
        return isSpecialist;
    }

    @Override
    public void onPayClicked() {
        setProgressBarVisible(true);
        Analytics.track(AnalyticsEvent.PAYMENT_REQUESTED);
        progressDialog = ViewUtils.createLoadingDialog(this);
        progressDialog.show();
        // The right button is disabled unless the patient has a promotion and the appointment is
        // not a non-promotion one. With no promotion it is always disabled. With a promotion and a
        // promotion appointment, or with a null appointment, it stays enabled.
        if (patient.getPromotion() == null || (appointment != null && !appointment.getIsPromotion())) {
            setRightButtonEnabled(false, R.color.subscription_menu_font_disable);
        }
        // Integer.parseInt throws NumberFormatException if the patient id is not a plain decimal
        // integer.
        final Integer patientId = Integer.parseInt(patient.getId());
        // The subscription PATCH goes first; the payment itself is posted only from
        // subscribeListener, once this request returns.
        new SubscribePatch().withEntry(new SubscribePatch.BodyParams(getPaymentCard().getId(), patientId)).execute(this, subscribeListener);
    }

    /**
     * A response with no error message, or any 404 status, moves on to the appointment payment.
     * Any other error ends the chain here and restores the progress UI and the button.
     */
    private final RequestListenerErrorProcessed<Subscription> subscribeListener = new RequestListenerErrorProcessed<Subscription>() {
        @Override
        public void onRequestComplete(Response<Subscription> response, String errorMessage) {
            if (TextUtils.isEmpty(errorMessage) || response.getStatus() == 404) {
                PaymentAppointmentPost.getPaymentAppointmentPost(getPaymentCard().getId(), appointment.getId(), Integer.parseInt(patient.getId())).execute(ConsultationTransactionActivity.this, paymentListener);
            } else {
                progressDialog.dismiss();
                setProgressBarVisible(false);
                setRightButtonEnabled(true, R.color.orange_bright);
                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * On success the pending subscription is cancelled as well, and that call then leaves for
     * home. A failure only shows an error dialog. Nothing runs while the activity is finishing.
     */
    private final RequestListenerErrorProcessed<Appointment> cancelAppointmentListener = new RequestListenerErrorProcessed<Appointment>() {
        @Override
        public void onRequestComplete(Response<Appointment> response, String error) {
            setProgressBarVisible(false);
            if (!isFinishing()) {
                if (response.isSuccess()) {
                   cancelPendingSubscription();
                } else {
                    DialogUtils.getInstance().showConfirmDialog(ConsultationTransactionActivity.this,
                            getString(R.string.payment_cancel_appointment_title),
                            getString(R.string.payment_cancel_appointment_message_error),
                            null, null, getString(android.R.string.ok));
                }
            }
        }
    };

    /**
     * Ends the payment chain. The progress UI is cleared and the button re-enabled whatever the
     * outcome, and only an empty error message counts as success and opens the confirmation
     * screen.
     */
    private final RequestListenerErrorProcessed<Appointment> paymentListener = new RequestListenerErrorProcessed<Appointment>() {
        @Override
        public void onRequestComplete(Response<Appointment> response, String error) {
            if (isFinishing()) {
                return;
            }
            setProgressBarVisible(false);
            progressDialog.dismiss();

            setRightButtonEnabled(true, R.color.subscription_menu_font_disable);

            if (TextUtils.isEmpty(error)) {
                Analytics.track(AnalyticsEvent.PAYMENT_SUCCESS);
                startFragment(new AppointmentConfirmationFragment(), false, AppointmentConfirmationFragment.TAG);
            } else {
                Analytics.track(AnalyticsEvent.PAYMENT_FAIL);
                Toast.makeText(ConsultationTransactionActivity.this, error, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onPaymentAction() {
        //do nothing
    }

    @Override
    public Doctor getDoctor() {
        return doctor;
    }

    /**
     * Fetches the consultant's biography; doctorListener opens the biography fragment when the
     * fetch returns.
     */
    @Override
    public void onDoctorClicked() {
        setProgressBarVisible(true);
        DoctorBiographyGet.getAlliantsDoctorBiography(appointment.getConsultantId()).execute(this, doctorListener);
    }

    @Override
    public Appointment getAppointment() {
        return appointment;
    }

    @Override
    public void onAddressClicked() {

    }

    /**
     * Request code 5 is handled in onRequestPermissionsResult. With the permission already
     * granted, the event is built here the same way as in addAppointmentToCalendar.
     */
    @Override
    public void onCalendarClicked() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 5);
        } else {
            long startTimeMillis = DateTimeUtils.parseMillis(appointment.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.US);
            // Slot size is in minutes, so a 15-minute slot adds 900000 ms to the start time to
            // give the end time.
            long durationMillis = TimeUnit.MINUTES.toMillis(appointment.getSlotSize());
            long endTimeMillis = startTimeMillis + durationMillis;
            String title =
                    String.format(LocaleUtils.getAppLocale(), "%s%s", getString(R.string.consultation_appointment_add_to_calendar_title_prefix), appointment.getConsultName());
            new CalendarEventInserter(startTimeMillis, endTimeMillis, title).addToCalendar(this);
        }
    }

    /**
     * Opens the GP details screen with consent and GP-records flags for the current patient's id.
     */
    @Override
    public void onGpConsentRequested() {
        final Intent intent = new Intent(this, GpDetailsMapActivity.class);
        intent.putExtra("showGpConsent", true);
        intent.putExtra("FromGpRecords", true);
        intent.putExtra("SELCTED_USER_ID", patient.getId());

        startActivity(intent);
    }

    /**
     * Request code 6 is handled in onRequestPermissionsResult; with the permission already held,
     * the add-contact dialog shows directly.
     */
    @Override
    public void onContactsClicked() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, 6);
        } else {
            final DialogUtils dialogUtils = DialogUtils.getInstance();
            dialogUtils.showAddContactDialog(this, false);
        }
    }

    @Override
    public void onConsentDismissed() {
        Intent intent = homeIntentFactory.createHomeIntent(this);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing home instance in the
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Does nothing without an appointment. Confirming the dialog sends the cancel request, and the
     * choice of keeping the appointment does nothing.
     */
    @Override
    public void onCancelClicked() {
        if (appointment != null) {
            DialogUtils.getInstance().showConfirmDialog(this,
                    getString(R.string.payment_cancel_appointment_title),
                    getString(R.string.payment_cancel_appointment_message),
                    new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirmed() {
                            setProgressBarVisible(true);
                            new AppointmentCancelGet(String.valueOf(appointment.getId())).execute(ConsultationTransactionActivity.this, cancelAppointmentListener);
                        }

                        @Override
                        public void onCancelled() {
                        }
                    }, getString(R.string.payment_cancel_donot_cancel_button),
                    getString(R.string.payment_cancel_appointment_action_cancel_appointment));
        }
    }

    /**
     * Stores the response data even when an error came back, so doctor may become null. The
     * biography fragment opens only when there is no error message and a doctor is present.
     */
    private final RequestListenerErrorProcessed<Doctor> doctorListener = new RequestListenerErrorProcessed<Doctor>() {
        @Override
        public void onRequestComplete(final Response<Doctor> response, final String errorMessage) {
            if (isFinishing()) {
                return;
            }
            setProgressBarVisible(false);

            doctor = response.getData();
            if (TextUtils.isEmpty(errorMessage) && doctor != null) {
                startFragment(new DoctorBiographyFragment(), DoctorBiographyFragment.TAG);
            } else {
                Toast.makeText(ConsultationTransactionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * An empty grantResults array, which happens when the request is interrupted, counts as
     * denied. On denial the notice dialog's dismissal still calls the same calendar or contact
     * action that a grant would have run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 5:  {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            addAppointmentToCalendar();
                        } else {
                            new MaterialDialog.Builder(this).content(R.string.general_request_permission)
                                    .positiveText(R.string.general_ok)
                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            addAppointmentToCalendar();
                                        }
                                    }).show();
                        }
                    break;
                }
                case 6: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        DialogUtils.getInstance().showAddContactDialog(this, false);
                    } else {
                        new MaterialDialog.Builder(this).content(R.string.general_request_permission)
                                .positiveText(R.string.general_ok)
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        DialogUtils.getInstance().showAddContactDialog(ConsultationTransactionActivity.this, false);
                                    }
                                }).show();
                    }
                    break;
                }
            }
    }

    /**
     * Parses the ISO-style start time with Locale.US, adds the slot length in minutes, and titles
     * the event with the string prefix followed by the consultant name.
     */
    private void addAppointmentToCalendar() {
        long startTimeMillis = DateTimeUtils.parseMillis(appointment.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.US);
        long durationMillis = TimeUnit.MINUTES.toMillis(appointment.getSlotSize());
        long endTimeMillis = startTimeMillis + durationMillis;
        String title =
                String.format(LocaleUtils.getAppLocale(), "%s%s", getString(R.string.consultation_appointment_add_to_calendar_title_prefix), appointment.getConsultName());
        new CalendarEventInserter(startTimeMillis, endTimeMillis, title).addToCalendar(this);
    }

    /**
     * Posts the patient id to the pending-subscription cancel endpoint. Success or a 404 both send
     * the user home and finish this activity, while other errors show the cancel-error dialog.
     */
    private void cancelPendingSubscription() {
        setProgressBarVisible(true);
        final ForceUpdateJsonObjectRequest cancelRequest = new ForceUpdateJsonObjectRequest(Request.Method.POST, Urls.getRuby("/api/v1/subscription/cancel_pending_unless_active_promotion"),
                getApplicationContext(), buildPatientParams(patient.getId()),
                new com.belvevia.api.request.base.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setProgressBarVisible(false);
                        Intent intent = homeIntentFactory.createHomeIntent(ConsultationTransactionActivity.this);
                        intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
                        // NEW_TASK together with CLEAR_TASK clears the whole task, so the home
                        // screen becomes its root and back cannot return to checkout.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                }, new com.belvevia.api.request.base.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 404 is handled exactly like success: the user goes home.
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    setProgressBarVisible(false);
                    Intent intent = homeIntentFactory.createHomeIntent(ConsultationTransactionActivity.this);
                    intent.putExtra("SHOULD_START_HOME_ACTIVITY", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    setProgressBarVisible(false);
                    DialogUtils.getInstance().showConfirmDialog(ConsultationTransactionActivity.this,
                            getString(R.string.payment_cancel_appointment_title),
                            getString(R.string.payment_cancel_appointment_message_error),
                            null, null, getString(R.string.general_ok));
                }

            }
        });
        // With no network the request is never queued, so the progress bar is hidden here.
        if (App.getInstance().isNetworkAvailable()) {
            // Sets an 18-second timeout with zero retries and a backoff multiplier of 1, so a
            // timeout fails at once instead of resending the POST.
            cancelRequest.setRetryPolicy(new DefaultRetryPolicy(18000, 0, 1f));

            App.getInstance().getRequestQueue().add(cancelRequest);
        } else {
            setProgressBarVisible(false);
        }
    }

    /**
     * Returns the JSON object even if put throws; in that case the exception is only printed and
     * the body goes out without the patient id.
     */
    private JSONObject buildPatientParams(final String patientId) {
        final JSONObject postJson = new JSONObject();
        try {

            postJson.put(PATIENT_ID_KEY, patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postJson;
    }
}
