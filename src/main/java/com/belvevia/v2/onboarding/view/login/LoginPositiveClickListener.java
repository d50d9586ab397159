/*
 * Passes a dialog button click to the login fragment: each click on the button this listener is
 * set on calls `onFacebookPermissionsDenied`, with the dialog and the `which` value Android
 * supplies, so the fragment decides what the click means.
 */
package com.belvevia.v2.onboarding.view.login;

import android.content.DialogInterface;

final class LoginPositiveClickListener implements DialogInterface.OnClickListener {

    private final LoginFragment fragment;

    private LoginPositiveClickListener(LoginFragment noParameters) {
        this.fragment = noParameters;
    }

    public static DialogInterface.OnClickListener create(LoginFragment fragment) {
        return new LoginPositiveClickListener(fragment);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.onFacebookPermissionsDenied(dialog, which);
    }

}
