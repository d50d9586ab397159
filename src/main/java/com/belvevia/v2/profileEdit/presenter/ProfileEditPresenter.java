/*
 * Drives the profile edit screen. Attaching a view loads the patient from PatientDetailsRepository
 * with the session's WSSE id, and patientSubscriber shows the result. Validation is handed to
 * PatientValidator together with the current view. Saving sends a PatientRequest whose result goes
 * to saveSubscriber, which stores the patient in AccountSession and closes the screen. Both
 * observers are fields, so every load or save subscribes the same instance.
 */
package com.belvevia.v2.profileEdit.presenter;

import android.widget.SpinnerAdapter;

import com.belvevia.common.ui.presenter.BasePresenter;
import com.belvevia.model.Patient;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.LocaleUtils;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.profileEdit.model.PatientRequest;
import com.belvevia.v2.profileEdit.model.PatientValidator;
import com.belvevia.v2.profileEdit.view.ProfileEditView;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileEditPresenter extends BasePresenter<ProfileEditView> {

  PatientValidator validator;
  private PatientDetailsRepository profileApi;
  private AccountSession sessionManager;

  public ProfileEditPresenter(PatientDetailsRepository profileApi,
      PatientValidator validator, AccountSession sessionManager) {
    this.profileApi = profileApi;
    this.validator = validator;
    this.sessionManager = sessionManager;
  }

  @Override public void attachView(ProfileEditView view) {
    super.attachView(view);
    loadPatient();
  }

  /**
   * Offline, this shows the offline error. Online but with no WSSE id, it does nothing, leaving
   * progress hidden and earlier errors in place.
   */
  public void loadPatient() {
    if (getView().isNetworkAvailable()) {
      if (sessionManager.getWsseId() != null) {
        getView().showProgress(true);
        getView().clearErrors();
        profileApi.fetchPatientDetails(sessionManager.getWsseId())
            .subscribe(patientSubscriber);
      }
    } else {
      getView().showOfflineError();
    }
  }

  rx.Observer<Patient> patientSubscriber = new rx.Observer<Patient>() {
    @Override public void onCompleted() {
    }

    // A failure shows the load error and then hides progress. onCompleted does nothing because
    // onNext has already updated the view.
    @Override public void onError(Throwable e) {
      ProfileEditPresenter.this.getView().showLoadError();
      ProfileEditPresenter.this.getView().showProgress(false);
    }

    @Override public void onNext(Patient patient) {
      onPatientLoaded(patient);
    }

    public void onPatientLoaded(Patient patient) {
      ProfileEditPresenter.this.getView().showPatient(patient);
      ProfileEditPresenter.this.getView().showProgress(false);
    }
  };

  rx.Observer<Patient> saveSubscriber = new rx.Observer<Patient>() {

    public void onCompleted() {

    }

    // A failed save also shows the load error, and the screen stays open.
    public void onError(Throwable e) {
      ProfileEditPresenter.this.getView().showLoadError();
      ProfileEditPresenter.this.getView().showProgress(false);
    }

    public void onNext(Patient patient) {
      onPatientSaved(patient);
    }

    public void onPatientSaved(Patient patient) {
      // Kept as sign-in keeps it, so the Profile tab shows the saved name.
      sessionManager.storePatient(patient, sessionManager.getWsseToken());
      ProfileEditPresenter.this.getView().showProgress(false);
      ProfileEditPresenter.this.getView().closeScreen();
    }
  };

  /**
   * Case-insensitive match on each item's toString with its spaces read as underscores, so "Ex
   * smoker" matches the status "ex_smoker"; returns -1 when nothing matches.
   */
  public int findSpinnerPosition(String toFind, SpinnerAdapter spinnerAdapter) {
    int position = -1;
    for (int i = 0; i < spinnerAdapter.getCount(); i++) {
      if (spinnerAdapter.getItem(i).toString().replace(' ', '_').equalsIgnoreCase(toFind)) {
        return i;
      }
    }
    return position;
  }

  public String formatBirthday(String inputBirthday) {
    Date date = DateTimeUtils.parseDate(inputBirthday);
    return formatDate(date);
  }

  /**
   * Formats as two-digit day, two-digit month and four-digit year in the app locale. For example,
   * day 5 of month 3 gives 05/03/ followed by the year.
   */
  public String formatDate(Date date) {
    String dateFormat = "dd/MM/yyyy";
    SimpleDateFormat format = new SimpleDateFormat(dateFormat, LocaleUtils.getAppLocale());
    return DateTimeUtils.formatDate(date, format);
  }

  /**
   * Unlike loadPatient, this neither checks the network nor shows progress. It takes the WSSE id
   * from the caller instead of the session.
   */
  public void savePatient(Patient patient, String wsseId) {
    PatientRequest request = new PatientRequest();
    request.setPatient(patient);
    profileApi.savePatientDetails(request, wsseId).subscribe(saveSubscriber);
  }

  /**
   * Errors appear on the view attached at call time, because the validator calls its show methods
   * directly.
   */
  public boolean validatePatient(Patient patient, String patientHeight, String patientWeight) {
    return validator.validate(getView(), patient, patientHeight, patientWeight);
  }

  /**
   * When online, asks the view's submitProfile to send the form; when offline, only the offline
   * error appears.
   */
  public void refreshOrShowOffline() {
    if (getView().isNetworkAvailable()) {
      getView().submitProfile();
    } else {
      getView().showOfflineError();
    }
  }
}
