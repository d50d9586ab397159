/*
 * Forwards the OK button of the login failure dialog to LoginFragment.onLoginFailureConfirmed,
 * passing the dialog and button index through, so the handler can stay package-private.
 */
package com.belvevia.v2.onboarding.view.login;

import android.content.DialogInterface;

final class LoginFailureClickListener implements DialogInterface.OnClickListener {

    private final LoginFragment fragment;

    private LoginFailureClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(final LoginFragment fragment) {
        return new LoginFailureClickListener(fragment);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.onLoginFailureConfirmed(dialog, which);
    }
}
