/*
 * Adapts a PromoCodeActivity to a View.OnClickListener: the static factory wraps the activity, and
 * each click is passed with its view to onCloseClicked.
 */
package com.belvevia.v2.onboarding.view;

import android.view.View;
import android.view.View.OnClickListener;

final class PromoCodeActivityClickListener implements OnClickListener {

    private final PromoCodeActivity activity;

    private PromoCodeActivityClickListener(PromoCodeActivity activity) {
        this.activity = activity;
    }

    public static OnClickListener create(PromoCodeActivity activity) {
        return new PromoCodeActivityClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCloseClicked(v);
    }
}
