/*
 * Checks whether the signed-in patient is still queued and keeps an isUserQueued flag in
 * AppPreferences in step with the answer. checkPatientQueued fetches details by the getWsseId
 * value of the session. QueueStatusAction and QueueErrorAction route the outcome back to the two
 * handlers. The flag is set true when offline, on an error and for a queued patient, and is
 * removed only when the server reports the patient is not queued.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.widget.validation.ValidatedField;
import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.view.QueueView;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;

public class PatientQueuePresenter extends ValidatedField<QueueView> {

  private PatientDetailsRepository patientApi;
  private AccountSession accountManager;
  private AppPreferences preferences;

  public PatientQueuePresenter(PatientDetailsRepository patientApi, AccountSession accountManager,
      AppPreferences preferences) {
    this.patientApi = patientApi;
    this.accountManager = accountManager;
    this.preferences = preferences;
  }

  public void checkPatientQueued() {
    if (!getView().isOnline()) {
      preferences.putBoolean("isUserQueued", true);
      getView().showOfflineError();
    } else {
      getView().showProgress();

      // No schedulers are applied here, so the handlers run on whichever thread the repository's
      // observable emits on.
      patientApi.fetchPatientDetails(accountManager.getWsseId())
          .subscribe(QueueStatusAction.create(this), QueueErrorAction.create(this));
    }
  }

  void handlePatientQueued(Patient patient) {
    if (patient.isUserQueued()) {
      preferences.putBoolean("isUserQueued", true);
      getView().showMessage();
    } else {
      preferences.remove("isUserQueued");
      getView().openNextScreen();
    }
  }

  void handleQueueError(Throwable error) {
    preferences.putBoolean("isUserQueued", true);
    getView().showMessage();
  }
}
