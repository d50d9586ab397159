/*
 * Forwards toolbar navigation clicks to LoginActivity.onNavigationClicked, which calls
 * onBackPressed. The static factory keeps the constructor private and returns the plain
 * View.OnClickListener type.
 */
package com.belvevia.v2.onboarding.view.login;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    private NavigationClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final LoginActivity activity) {
        return new NavigationClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onNavigationClicked(view);
    }
}
