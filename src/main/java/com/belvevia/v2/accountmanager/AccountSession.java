/*
 * Saves a signed-in patient and passes AccountHelper's credential calls through with the
 * application context. storePatient writes the account data through AccountHelper, puts the
 * patient on App, and copies the profile fields into AppPreferences.
 */
package com.belvevia.v2.accountmanager;

import android.content.Context;

import com.belvevia.model.Patient;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.ui.base.App;

public class AccountSession {

    private Context context;
    private AppPreferences profileStore;

    public AccountSession(final App app, final AppPreferences profileStore) {
        this.context = app;
        this.profileStore = profileStore;
    }

    public void storePatient(final Patient patient, final String wsseToken) {
        // Must run before storeWsse, which silently does nothing when no account exists; an
        // existing account is kept even if its name differs from this email.
        AccountHelper.getOrCreateAccount(context, patient.getEmail());

        AccountHelper.storeWsse(context, patient.getId(), wsseToken);
        App.getInstance().setPatient(patient);
        profileStore.setPatientId(patient.getId());
        profileStore.setFirstName(patient.getFirstName());
        profileStore.setLastName(patient.getLastName());
        profileStore.setEmail(patient.getEmail());
        // getRegionId() must be non-null here, since intValue() unboxes it.
        profileStore.setRegionId(patient.getRegionId().intValue());
        profileStore.setLanguageId(patient.getLanguageId());
        // Only presence is recorded: any non-null promotion stores true.
        profileStore.setHasPromotion(patient.getPromotion() != null);
        profileStore.setPreferredConsumerNetworkId(patient.getPreferredConsumerNetworkId());
        profileStore.setClinicalApiKey(patient.getClinicalApiKey());
    }

    public String getWsseId() {
        return AccountHelper.getWsseId(context);
    }

    public String getWsseToken() {
        return AccountHelper.getWsseToken(context);
    }

    public void setKongAccessToken(final String accessToken) {
        AccountHelper.setKongAccessToken(context, accessToken);
    }

    public String getKongAccessToken() {
        return AccountHelper.getKongAccessToken(context);
    }

    public boolean hasAccount() {
        return AccountHelper.hasAccount(context);
    }
}
