/*
 * Decides how the user pays for an appointment before opening ConsultationTransactionActivity. A
 * paid appointment is forwarded at once, with a Patient holding only the appointment's patient id.
 * Otherwise loadPatient fetches the patient. If the appointment belongs to a different id, the
 * family list and then that member's patient record are loaded. routeToPayment then either starts
 * the consultation, refetches the appointment for its price, or opens subscription selection,
 * whose result returns in onActivityResult. The callbacks share the appointment and patient
 * fields.
 */
package com.belvevia.activity.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belvevia.activity.BaseActivity;
import com.belvevia.api.request.AppointmentGet;
import com.belvevia.api.request.PatientGet;
import com.belvevia.api.request.base.RequestListenerErrorProcessed;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.family.FamilyAccountListGet;
import com.belvevia.model.Account;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Appointment;
import com.belvevia.model.payments.OrderDetail;
import com.belvevia.model.payments.Subscription;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.DialogUtils;

import rw.babyl.R;

public class AppointmentTransactionActivity extends BaseActivity {

    /**
     * Read from the intent in onCreate and used by every later callback.
     */
    private Appointment appointment;
    /**
     * Set by loadPatient's callback or by patientListener; routeToPayment reads it.
     */
    private Patient patient;

    /**
     * The extra keys here must match those read in onCreate, loadPatient and startConsultation.
     */
    public static void start(Activity activity, OrderDetail detail, Appointment appointment) {
        Intent intent = new Intent(activity, AppointmentTransactionActivity.class);
        intent.putExtra("KEY_ORDER_DETAILS", detail);
        intent.putExtra("APPOINTMENT_KEY", appointment);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The appointment extra must be present, because it is dereferenced right after.
        appointment = (Appointment) getIntent().getSerializableExtra("APPOINTMENT_KEY");
        findViewById(R.id.base_layout).setBackgroundResource(R.drawable.monitor_me_background);

        // Paid appointments skip patient loading entirely.
        if (appointment.getIsPaid()) {
            OrderDetail orderDetail = getIntent().getParcelableExtra("KEY_ORDER_DETAILS");
            boolean isSpecialist = appointment.getIsSpecialist();
            Patient patient = new Patient();
            patient.setId(appointment.getPatientId());
            ConsultationTransactionActivity.start(this, orderDetail, appointment, patient, isSpecialist);
        } else {
            loadPatient();
        }
    }

    public void loadPatient() {
        PatientApiClient patientApiClient = new PatientApiClient(patient, new PatientCallback() {
            @Override
            public void onSuccess(Patient result) {
                patient = result;
                if (AppointmentTransactionActivity.this.patient != null) {
                    // A loaded patient id that differs from the appointment's patient id sends the
                    // flow through the family account list. A null appointment patient id takes
                    // the else branch.
                    if (appointment.getPatientId() != null && !patient.getId().equals(appointment.getPatientId())) {
                        showProgressBar();
                        new FamilyAccountListGet().execute(AppointmentTransactionActivity.this, familyAccountsListener);
                    } else {
                        // A patient with no promotion goes through routeToPayment; one with a
                        // promotion goes straight to the consultation with the intent's order
                        // detail.
                        if (patient.getPromotion() == null) {
                            routeToPayment();
                        }else{
                            OrderDetail orderDetail = getIntent().getParcelableExtra("KEY_ORDER_DETAILS");
                            ConsultationTransactionActivity.start(AppointmentTransactionActivity.this, orderDetail, appointment, patient, appointment.getIsSpecialist());
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Any fetch failure shows a generic message and closes the screen.
                Toast.makeText(AppointmentTransactionActivity.this, R.string.general_unknown_error, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        patientApiClient.fetch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1513: subscription selection request
        if (resultCode == RESULT_OK && requestCode == 1513) {
            // An OK result refetches the appointment so the order detail is built from its current
            // price; a cancel closes the screen.
            fetchAppointment();
        } else if (resultCode == RESULT_CANCELED && requestCode == 1513) {
            finish();
        }
    }

    /**
     * Specialist appointments go to the consultation as specialist. Otherwise the patient's
     * subscription decides. A non-free plan that is not pending refetches the appointment, and a
     * pending one starts the consultation. A free plan with a patient or appointment promotion
     * starts the consultation; without a promotion it opens subscription selection with request
     * code 1513. For example, a free plan with no promotion opens selection.
     */
    private void routeToPayment() {
        if (appointment.getIsSpecialist()) {
            startConsultation(true);
        } else {
            // Requires patient to be loaded with a subscription and a plan.
            Subscription subscription = patient.getSubscription();
            if (!subscription.getPlan().isFree()) {
                if (!subscription.isPending()) {
                    fetchAppointment();
                } else {
                    startConsultation(false);
                }
            }else {
                if (patient.getPromotion() != null||appointment.getIsPromotion()) {
                    startConsultation(false);
                }else {
                    SelectSubscriptionTransactionActivity.start(this, appointment, patient, 1513);
                }
            }
        }
    }

    /**
     * Reuses the order detail passed in the intent and closes this screen after starting the next
     * one.
     */
    private void startConsultation(Boolean isSpecialist) {
        OrderDetail orderDetail = getIntent().getParcelableExtra("KEY_ORDER_DETAILS");
        ConsultationTransactionActivity.start(this, orderDetail, appointment, patient, isSpecialist);
        finish();
    }

    /**
     * The result arrives in appointmentListener.
     */
    private void fetchAppointment() {
        showProgressBar();
        new AppointmentGet(String.valueOf(appointment.getId())).execute(this, appointmentListener);
    }

    private final RequestListenerErrorProcessed<Appointment> appointmentListener = new RequestListenerErrorProcessed<Appointment>() {
        @Override
        public void onRequestComplete(final Response<Appointment> response, final String error) {
            if (!isFinishing()) {
                if (response.isSuccess()) {
                    Appointment appointment = response.getData();
                    // The refetched appointment supplies only the price, converted to float (12.5
                    // becomes 12.5f); the original appointment field is what gets passed on.
                    OrderDetail details = new OrderDetail(getString(R.string.consultation_appointment_title), appointment.getPrice().floatValue());
                    ConsultationTransactionActivity.start(AppointmentTransactionActivity.this, details, AppointmentTransactionActivity.this.appointment, patient, false);
                    finish();
                } else {
                    // On failure the screen stays open after the error toast.
                    Toast.makeText(AppointmentTransactionActivity.this, error, Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    private final RequestListenerErrorProcessed<Account[]> familyAccountsListener = new RequestListenerErrorProcessed<Account[]>() {
        @Override
        public void onRequestComplete(Response<Account[]> response, String error) {
            if (response.isSuccess()) {
                Account[] familyAccounts = response.getData();
                // The first account whose id matches the appointment's patient id triggers
                // PatientGet; if none match, no request is made.
                for (Account account : familyAccounts) {
                    if (account.getId().equals(appointment.getPatientId())) {
                        new PatientGet(account.getId()).execute(AppointmentTransactionActivity.this, patientListener);
                        break;
                    }
                }
            } else {
                DialogUtils.getInstance().showMessage(AppointmentTransactionActivity.this,
                        response.getUserResponseError());
            }
        }
    };

    private final RequestListenerErrorProcessed<Patient> patientListener = new RequestListenerErrorProcessed<Patient>() {

        @Override
        public void onRequestComplete(Response<Patient> response, String error) {
            if (response.isSuccess()) {
                // The family member's record replaces patient, and routing proceeds just as for
                // the main patient.
                patient = response.getData();
                routeToPayment();
            } else {
                // The server's user-facing error is shown in a dialog, and the screen stays open.
                DialogUtils.getInstance().showMessage(AppointmentTransactionActivity.this,
                        response.getUserResponseError());
            }
        }
    };

}
