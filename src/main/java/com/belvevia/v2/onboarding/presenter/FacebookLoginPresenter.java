/*
 * Presenter for Facebook sign-up. It sends the Facebook token together with a region and language,
 * stores the returned patient and its access token, and routes the view to the queue or the home
 * page. The network call runs on the IO scheduler, and every view update happens on the main
 * scheduler.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.widget.validation.ValidatedField;
import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.api.model.FacebookRegistrationRequestBody;
import com.belvevia.v2.onboarding.view.facebook.FacebookRegistrationView;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.facebook.AccessToken;

import retrofit2.Response;

public class FacebookLoginPresenter extends ValidatedField<FacebookRegistrationView> {

	private OnboardingService service;
	private SchedulerProvider schedulers;
	private AccountSession accountManager;

	public FacebookLoginPresenter(OnboardingService service, SchedulerProvider schedulers,
		AccountSession accountManager) {
		this.service = service;
		this.schedulers = schedulers;
		this.accountManager = accountManager;
	}

	public void registerFacebookUser(AccessToken token, int regionId, int languageId) {
		// -1 marks a region or language that has not been chosen. Either one being -1 skips the
		// request and shows the region error.
		if (regionId != -1 && languageId != -1) {
			getView().showProgress();

			FacebookRegistrationRequestBody requestBody = new FacebookRegistrationRequestBody(token.getToken(),
				regionId, languageId);

			// subscribeOn moves the request onto the IO scheduler, and observeOn delivers both
			// handlers on the main scheduler, where touching the view is allowed.
			service.registerFacebookUser(requestBody)
				.subscribeOn(schedulers.ioScheduler())
				.observeOn(schedulers.mainScheduler())
				.subscribe(response -> handleLoginResponse(response), throwable -> handleLoginError(throwable));
		} else {
			getView().showRegionsError();
		}
	}

	private void handleLoginResponse(Response<Patient> response) {
		if (response.isSuccessful()) {
			getView().hideProgress();
			// The session token comes from the X-Access-Token response header, not the body. It
			// may be null if the header is absent.
			String accessToken = response.headers().get("X-Access-Token");
			final Patient patient = response.body();
			// The patient and token are stored before navigating, so the next screen can read the
			// session. A null body would fail at isUserQueued below.
			accountManager.storePatient(patient, accessToken);
			if (patient.isUserQueued()) {
				getView().openQueue();
			} else {
				getView().openHomePage();
			}
		} else {
			getView().hideProgress();
			getView().showRegistrationError();
		}
	}

	/**
	 * This covers transport failures such as a network error. HTTP error statuses arrive in
	 * handleLoginResponse instead, and both paths show the same registration error.
	 */
	void handleLoginError(Throwable error) {
		getView().hideProgress();
		getView().showRegistrationError();
	}
}
