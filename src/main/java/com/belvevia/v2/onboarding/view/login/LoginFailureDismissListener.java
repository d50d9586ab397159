/*
 * Passes the closing of the login failure dialog to LoginFragment.onLoginFailureDismissed. As a
 * dismiss listener it fires however the dialog closes, including after OK dismisses it.
 */
package com.belvevia.v2.onboarding.view.login;

import android.content.DialogInterface;

final class LoginFailureDismissListener implements DialogInterface.OnDismissListener {

    private final LoginFragment fragment;

    private LoginFailureDismissListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnDismissListener create(final LoginFragment fragment) {
        return new LoginFailureDismissListener(fragment);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        fragment.onLoginFailureDismissed(dialog);
    }
}
