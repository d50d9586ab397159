/*
 * Forwards a click on the action bar button to the owning BaseActivity's onActionBarBackClicked,
 * passing the clicked view along; instances can only be built through the static create factory.
 */
package com.belvevia.activity;

import android.view.View;

final class ActionBarClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private ActionBarClickListener(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public static View.OnClickListener create(final BaseActivity activity) {
        return new ActionBarClickListener(activity);
    }

    @Override
    public void onClick(final View actionBarButton) {
        activity.onActionBarBackClicked(actionBarButton);
    }
}
