/*
 * Presenter for the password reset screen. It checks the email format first and then connectivity,
 * and only then shows progress and posts the reset request. Both outcomes hide progress and report
 * success or failure to the view on the main scheduler.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.widget.validation.ValidatedField;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.api.model.ResetPasswordRequestBody;
import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordView;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.util.validation.EmailValidator;
import com.google.gson.JsonObject;

public class ResetPasswordPresenter extends ValidatedField<ResetPasswordView> {

	private EmailValidator emailValidator;
	private OnboardingService service;
	private SchedulerProvider schedulers;

	public ResetPasswordPresenter(EmailValidator emailValidator, OnboardingService service,
		SchedulerProvider schedulers) {
		this.emailValidator = emailValidator;
		this.service = service;
		this.schedulers = schedulers;
	}

	/**
	 * The order of checks matters. A malformed email shows the email error even when offline, and
	 * the offline error appears only for a well-formed email, before any request or progress
	 * indicator.
	 */
	public void requestPasswordReset(String email) {
		if (emailValidator.isValid(email)) {
			if (getView().isOnline()) {
				getView().showProgress();
				sendResetRequest(email);
			} else {
				getView().showOfflineError();
			}
		} else {
			getView().showEmailError();
		}
	}

	private void sendResetRequest(String email) {
		ResetPasswordRequestBody requestBody = new ResetPasswordRequestBody(email);
		// In RxJava, subscribeOn takes effect wherever it sits in the chain, so the request still
		// runs on IO, while observeOn delivers both handlers on the main scheduler.
		service.resetPassword(requestBody)
			.observeOn(schedulers.mainScheduler())
			.subscribeOn(schedulers.ioScheduler())
			.subscribe(response -> handleResetSuccess(response), throwable -> handleResetError(throwable));
	}

	/**
	 * The JSON reply is not read. Any successful emission counts as success.
	 */
	private void handleResetSuccess(JsonObject response) {
		getView().hideProgress();
		getView().showResetSuccess();
	}

	/**
	 * Both network failures and HTTP error statuses arrive here, since the call returns a bare
	 * JsonObject, and both show the same failure.
	 */
	private void handleResetError(Throwable error) {
		getView().hideProgress();
		getView().showResetFailure();
	}
}
