/*
 * Forwards a click on a back button to the owning BaseActivity's onBackButtonClicked with the
 * clicked view, and the private constructor leaves the static create factory as the only way to
 * build one.
 */
package com.belvevia.activity;

import android.view.View;

final class ActiveBackButtonClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private ActiveBackButtonClickListener(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public static View.OnClickListener create(final BaseActivity activity) {
        return new ActiveBackButtonClickListener(activity);
    }

    @Override
    public void onClick(final View backButton) {
        activity.onBackButtonClicked(backButton);
    }
}
