/*
 * Callbacks a presenter drives while checking a promo code. It can ask isNetworkAvailable before a
 * request, then show one progress variant and report exactly one outcome.
 */
package com.belvevia.v2.onboarding.view;

import com.belvevia.v2.retrofit.general.PromoCodeData;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Promo code screen driven by PromoCodePresenter: progress while a code is checked, then the
 * valid, invalid or failed outcome, or the offline error.
 */
public interface ProgressView extends MvpView {

    void showProgress();

    void showRetryProgress();

    boolean isNetworkAvailable();

    void showOfflineError();

    void onPromoCodeValid(PromoCodeData promoCodeData);

    void onPromoCodeInvalid();

    void onPromoCodeFailed();
}
