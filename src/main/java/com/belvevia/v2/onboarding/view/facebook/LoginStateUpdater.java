/*
 * Holds two boolean flags that callers switch through paired enable and disable methods. When
 * Mosby calls apply on a recreated FacebookRegistrationView, it replays the view calls that match
 * whichever flags are set.
 */
package com.belvevia.v2.onboarding.view.facebook;

/**
 * Remembers which email error and success navigation should be shown and re-applies them to the view.
 */
public class LoginStateUpdater implements com.hannesdorfmann.mosby.mvp.viewstate.ViewState<FacebookRegistrationView> {

    private boolean emailErrorEnabled;
    private boolean successNavigationEnabled;

    @Override
    public void apply(FacebookRegistrationView view, boolean freshViewLayout) {
        // Each flag is checked on its own, so when both are set the view gets both calls,
        // showProgress first.
        if (emailErrorEnabled) {
            view.showProgress();
        }
        if (successNavigationEnabled) {
            view.showRegistrationError();
        }
    }

    public void enableEmailError() {
        emailErrorEnabled = true;
    }

    public void disableEmailError() {
        emailErrorEnabled = false;
    }

    public void enableSuccessNavigation() {
        successNavigationEnabled = true;
    }

    public void disableSuccessNavigation() {
        successNavigationEnabled = false;
    }
}
