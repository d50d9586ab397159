/*
 * Pairs each recorded state with a method that only displays it: showLoading with showProgress,
 * showRegistrationError with showRegistrationFailure, and showFacebookPermissionsError with
 * showFacebookPermissionsDenied. The field error methods each mark one input.
 */
package com.belvevia.v2.onboarding.view.registration;

import com.facebook.AccessToken;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * The sign-up screen as the registration presenter, the patient validator and the view state
 * drive it.
 */
public interface RegistrationView extends MvpView {

    /**
     * The account is being created; the progress stays up until a result arrives.
     */
    void showLoading();

    /**
     * Shows the progress without recording it (used when the view state is restored).
     */
    void showProgress();

    /**
     * Registration succeeded and the patient is on the waiting list, so the queue follows, after
     * any promo code is redeemed.
     */
    void showQueuedMessage();

    /**
     * Registration succeeded for a patient not on the waiting list, so home follows, after any
     * promo code is redeemed.
     */
    void navigateToNextStep();

    void showRegistrationError();

    /**
     * Shows the failure dialog without recording it (used when the view state is restored).
     */
    void showRegistrationFailure();

    void onFacebookLoginSuccess(AccessToken accessToken);

    void showFacebookPermissionsError();

    /**
     * Shows the permissions dialog without recording it (used when the view state is restored).
     */
    void showFacebookPermissionsDenied();

    void showFacebookCancelled();

    void showFirstNameError();

    void showLastNameError();

    void showEmailEmptyError();

    void showEmailMalformedError();

    void showPasswordEmptyError();

    void showPasswordWeakError();

    void showRegionError();
}
