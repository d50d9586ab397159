/*
 * Adapts the patient subscription list to a simpler listener with two methods. The constructor
 * wraps the caller's SubscriptionActionListener in the parent's SubscriptionListener, so each
 * cancel request and each edit-mode check is passed through to the caller.
 */
package com.belvevia.adapter;

import android.content.Context;

import com.belvevia.model.Patient;

import java.util.List;

/**
 * The subscriptions list of the current patient and the family members (rows as in
 * PatientSubscriptionAdapter); cancel buttons show while the listener is in edit mode.
 */
public class CurrentSubscriptionAdapter extends PatientSubscriptionAdapter {

    public CurrentSubscriptionAdapter(Context context, Patient currentPatient, List<Patient> patients,
                                      final SubscriptionActionListener listener) {
        // canCancel asks isEditing on every call, so the answer follows the caller's current edit
        // state rather than a value captured when the adapter was built.
        super(context, currentPatient, patients, new SubscriptionListener() {
            @Override
            public void onCancel(Patient patient) {
                listener.onCancelSubscription(patient);
            }

            @Override
            public boolean canCancel() {
                return listener.isEditing();
            }
        });
    }

    /**
     * The patient shown at a list position, or null for a header row.
     */
    public Patient getPatient(int position) {
        return getPatientAt(position);
    }

    public void setCurrentPatient(Patient currentPatient) {
        setSelectedPatient(currentPatient);
    }

    /**
     * Implemented by the screen that hosts the list; it receives the patient whose cancel button
     * was pressed.
     */
    public interface SubscriptionActionListener {
        void onCancelSubscription(Patient patient);

        boolean isEditing();
    }
}
