/*
 * Forwards a dialog's dismissal to the login fragment: `create` wraps a fragment, and each
 * dismissal of the dialog this listener is set on calls `onLoginFailureDismissed` with that
 * dialog.
 */
package com.belvevia.v2.onboarding.view.login;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnDismissListener {

    private final LoginFragment fragment;

    private LoginDismissListener(LoginFragment noParameters) {
        this.fragment = noParameters;
    }

    public static DialogInterface.OnDismissListener create(LoginFragment fragment) {
        return new LoginDismissListener(fragment);
    }

    @Override public void onDismiss(DialogInterface dialog) {
        fragment.onLoginFailureDismissed(dialog);
    }

}
