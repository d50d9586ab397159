/*
 * Forwards a top bar click to the owning BaseActivity's onTopBarClicked with the clicked view, and
 * can only be built through the static create factory.
 */
package com.belvevia.activity;

import android.view.View;

final class TopBarClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private TopBarClickListener(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public static View.OnClickListener create(final BaseActivity activity) {
        return new TopBarClickListener(activity);
    }

    @Override
    public void onClick(final View topBar) {
        activity.onTopBarClicked(topBar);
    }
}
