/*
 * Presenter for the patient sign-up screen. It checks form input through PatientValidator, posts a
 * new patient, stores the returned patient and X-Access-Token header, and then tells the view to
 * show the queue message or move on. It also reads Facebook login results from onActivityResult
 * and accepts them only when both required permissions were granted.
 */
package com.belvevia.v2.onboarding.presenter;

import android.content.Intent;

import com.belvevia.widget.validation.ValidatedField;
import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.api.model.CreatePatientRequestBody;
import com.belvevia.v2.onboarding.domain.PatientValidator;
import com.belvevia.v2.onboarding.view.registration.RegistrationView;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

public class PatientRegistrationPresenter extends ValidatedField<RegistrationView> {

	/**
	 * The static list is shared by all instances. getFacebookPermissions returns it directly, so a
	 * caller that changes it changes the required set for every presenter.
	 */
	private static final ArrayList<String> facebookPermissions = new ArrayList<>(Arrays.asList(
		"public_profile",
		"email"));

	private OnboardingService service;
	private SchedulerProvider schedulers;
	private AccountSession accountManager;
	private PatientValidator patientValidator;

	public PatientRegistrationPresenter(AccountSession accountManager, OnboardingService service,
		SchedulerProvider schedulers, PatientValidator patientValidator) {
		this.accountManager = accountManager;
		this.service = service;
		this.schedulers = schedulers;
		this.patientValidator = patientValidator;
	}

	/**
	 * No validation happens here; callers are expected to call validate first. The loading state
	 * is shown before the request, and this class never hides it.
	 */
	public void registerPatient(Patient patient) {
		getView().showLoading();
		CreatePatientRequestBody requestBody = new CreatePatientRequestBody(patient);
		service.createNewPatient(requestBody)
			.subscribeOn(schedulers.ioScheduler())
			.observeOn(schedulers.mainScheduler())
			.subscribe(response -> handleRegisterResponse(response), throwable -> handleRegisterError(throwable));
	}

	private void handleRegisterResponse(Response<Patient> response) {
		if (response.isSuccessful()) {
			final Patient patient = response.body();
			// The token is read from the response header. The account session receives it together
			// with the patient body, so later calls can authenticate.
			String accessToken = response.headers().get("X-Access-Token");
			accountManager.storePatient(patient, accessToken);
			// A queued patient sees a waiting message instead of moving to the next step. patient
			// must be non-null here, since the body is read without a check.
			if (patient.isUserQueued()) {
				getView().showQueuedMessage();
			} else {
				getView().navigateToNextStep();
			}
		} else {
			getView().showRegistrationError();
		}
	}

	private void handleRegisterError(Throwable theError) {
		getView().showRegistrationError();
	}

	/**
	 * Delegates to PatientValidator with the current view, so errors are shown on that view. The
	 * view must be attached first.
	 */
	public boolean validate(Patient patient) {
		return patientValidator.validate(getView(), patient);
	}

	public ArrayList<String> getFacebookPermissions() {
		return facebookPermissions;
	}

	/**
	 * Only request codes 1001 and 1002 are handled; any other code is ignored. data must be
	 * non-null for 1001.
	 */
	public void onActivityResult(int requestCode, Intent data) {
		switch (requestCode) {
			// Facebook login returned a token
			case 1001:
				AccessToken accessToken = data.getParcelableExtra("facebook_access_token");
				ArrayList<String> params = data.getStringArrayListExtra("facebook_permissions_granted");
				// A null permission list counts as a permission error, as does one missing either
				// required permission. Extra permissions are fine: a granted list of
				// public_profile, email and user_friends passes.
				if (params != null && params.containsAll(facebookPermissions)) {
					getView().onFacebookLoginSuccess(accessToken);
				} else {
					getView().showFacebookPermissionsError();
				}
				break;
			// Facebook login was cancelled
			case 1002:
				getView().showFacebookCancelled();
				break;
			default:
				break;
		}
	}
}
