/*
 * Adapts a PromoCodeActivity to a View.OnClickListener: the static factory wraps the activity, and
 * each click is passed with its view to onBackClicked.
 */
package com.belvevia.v2.onboarding.view;

import android.view.View;
import android.view.View.OnClickListener;

final class PromoCodeActivityDelegateListener implements OnClickListener {

    private final PromoCodeActivity activity;

    private PromoCodeActivityDelegateListener(PromoCodeActivity activity) {
        this.activity = activity;
    }

    public static OnClickListener create(PromoCodeActivity activity) {
        return new PromoCodeActivityDelegateListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClicked(v);
    }
}
