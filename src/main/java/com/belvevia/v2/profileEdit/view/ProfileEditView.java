/*
 * Contract for editing the patient's profile: a network query and offline error, a single progress
 * toggle, the loaded patient or a load error, submit and close, and per-field errors that
 * clearErrors removes together.
 */
package com.belvevia.v2.profileEdit.view;

import com.belvevia.model.Patient;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Profile edit screen driven by ProfileEditPresenter and checked by PatientValidator: shows the
 * patient, the load and save states and one error per invalid field.
 */
public interface ProfileEditView extends MvpView {

    boolean isNetworkAvailable();

    void showOfflineError();

    void clearErrors();

    /**
     * true shows the progress and false hides it.
     */
    void showProgress(boolean show);

    void showPatient(Patient patient);

    void showLoadError();

    /**
     * Reads the fields into the patient, validates it and saves it.
     */
    void submitProfile();

    void closeScreen();

    /**
     * Marks the first name as empty.
     */
    void showEmptyFirstNameError();

    /**
     * Marks the last name as empty.
     */
    void showEmptyLastNameError();

    /**
     * Marks the email as empty.
     */
    void showEmptyEmailError();

    void showInvalidEmailError();

    /**
     * Phone and email each have separate empty and invalid errors, while the names only have the
     * empty case.
     */
    void showEmptyPhoneError();

    void showInvalidPhoneError();

    void showEmptyBirthdayError();

    /**
     * The birthday is below the minimum age.
     */
    void showInvalidBirthdayError();

    void showHeightError();

    void showWeightError();
}
