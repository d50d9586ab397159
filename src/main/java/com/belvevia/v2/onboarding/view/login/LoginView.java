/*
 * Contract between the login presenter and its screen. isOnline is the only query, and the
 * presenter asks it before a request. Every other method reports a field error, progress, or one
 * outcome of email or Facebook login.
 */
package com.belvevia.v2.onboarding.view.login;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Login screen driven by LoginPresenter: field errors, progress, the outcomes of email and
 * Facebook login, and the queue for queued users.
 */
public interface LoginView extends MvpView {

    boolean isOnline();

    void showOfflineError();

    void showInvalidEmail();

    void showEmptyPasswordError();

    void showProgress();

    void onLoginSuccess();

    /**
     * The server rejected the email and password.
     */
    void showInvalidCredentials();

    void showLoginFailure();

    void showFacebookPermissionsDenied();

    void showFacebookLoginFailure();

    void onFacebookLoginSuccess();

    void showFacebookLoginError();

    void navigateToQueue();
}
