/*
 * Forwards the Retry click on the offline snackbar to LoginFragment.onRetryClicked, which repeats
 * the login with the current field contents.
 */
package com.belvevia.v2.onboarding.view.login;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private final LoginFragment fragment;

    private RetryClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final LoginFragment fragment) {
        return new RetryClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onRetryClicked(view);
    }
}
