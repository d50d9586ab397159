/*
 * Sends the signed-in patient's profile to the backend and fetches it back. push builds a Patient
 * from the account's id, stored preferences (email, region, preferred network) and the app's
 * installation id and device token. It then asks PatientApiClient to update just six fields. pull
 * issues a fetch whose success handler clears the updated flag on the returned Patient. Neither
 * direction sends anything unless App reports a logged-in user. Both API results go to callbacks
 * that hand nothing back, so a sync run cannot tell whether either call succeeded.
 */
package com.belvevia.sync;

import android.content.ContentResolver;
import android.os.Bundle;

import com.belvevia.model.Patient;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.ui.base.App;

/**
 * The {@link SyncTask} that sync the patient's profile data.
 */
public class PatientSyncTask extends SyncTask {
    /**
     * Build the patient profile from local preferences and push it to backend when the user is logged in.
     *
     * @param contentResolver The database.
     * @param extra           Not used.
     */
    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {
        Patient newPatient = new Patient();
        newPatient.setId(AccountHelper.getWsseId(App.getInstance()));
        newPatient.setEmail(PreferencesManager.getInstance().getPatientEmail());
        newPatient.setRegionId(PreferencesManager.getInstance().getRegionId());
        newPatient.setPreferredConsumerNetworkId(PreferencesManager.getInstance().getPreferredNetwork());
        newPatient.setInstallationId(App.getInstance().getInstallationId());
        newPatient.setDeviceToken(App.getInstance().getDeviceToken());
        newPatient.setIsUpdated(true);

        if (newPatient.getIsUpdated() && App.getInstance().isLoggedIn()) {
            uploadPatient(newPatient);
        }
    }

    private void uploadPatient(Patient patient) {
        // These are the backend's names for the fields, and only these six are sent, so a new
        // Patient property needs its name added here before it reaches the server.
        String[] fields = {"id", "email", "region_id", "preferred_consumer_network_id", "installation_id", "device_token"};
        PatientApiClient client = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
            }

            @Override
            public void onError(String message) {
            }
        });
        client.updateFields(patient, fields);
    }

    /**
     * Call patient api to fetch the latest profile data.
     */
    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        if (App.getInstance().isLoggedIn()) {
            clearPatientUpdatedFlag();
        }
    }


    private void clearPatientUpdatedFlag() {
        PatientApiClient client = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                // The null check keeps a success that carries no body from throwing inside the
                // callback.
                if (patient != null) {
                    patient.setIsUpdated(false);
                }
            }

            @Override
            public void onError(String message) {

            }
        });
        client.fetch();
    }
}
