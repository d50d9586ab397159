/*
 * Holds three flags that the fragment sets as it shows or hides progress, success and failure.
 * apply replays every set flag onto a new view in that order. All flags start false, and apply
 * ignores the retained argument.
 */
package com.belvevia.v2.onboarding.view.resetpassword;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class ResetPasswordViewState implements ViewState<ResetPasswordView> {
	private boolean showingProgress;
	private boolean showingSuccess;
	private boolean showingFailure;

	@Override public void apply(ResetPasswordView view, boolean retained) {
		if (showingProgress) {
			view.showProgress();
		}
		if (showingSuccess) {
			view.showResetSuccess();
		}
		if (showingFailure) {
			view.showResetFailure();
		}
	}

	public void setProgressShowing(boolean showing) {
		this.showingProgress = showing;
	}

	public void setSuccessShowing(boolean showing) {
		this.showingSuccess = showing;
	}

	public void setFailureShowing(boolean showing) {
		this.showingFailure = showing;
	}
}
