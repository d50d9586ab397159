/*
 * Callbacks for resetting a password: an online query, offline and email errors, progress on and
 * off, then success or failure.
 */
package com.belvevia.v2.onboarding.view.resetpassword;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Reset password screen driven by ResetPasswordPresenter.
 */
public interface ResetPasswordView extends MvpView {

    boolean isOnline();

    void showOfflineError();

    void showEmailError();

    void showProgress();

    void hideProgress();

    void showResetSuccess();

    void showResetFailure();
}
