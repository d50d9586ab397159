/*
 * Adapts a PromoCodeFragment to a View.OnClickListener: the static factory wraps the fragment, and
 * each click is passed with its view to onRetryClicked.
 */
package com.belvevia.v2.onboarding.view;

import android.view.View;
import android.view.View.OnClickListener;

final class PromoCodeFragmentClickListener implements OnClickListener {

    private final PromoCodeFragment fragment;

    private PromoCodeFragmentClickListener(PromoCodeFragment fragment) {
        this.fragment = fragment;
    }

    public static OnClickListener create(PromoCodeFragment fragment) {
        return new PromoCodeFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onRetryClicked(v);
    }
}
