/*
 * Callbacks for finishing a Facebook sign-up: progress on and off, a region or registration error,
 * then the end point, either home or the queue.
 */
package com.belvevia.v2.onboarding.view.facebook;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Facebook registration screen driven by FacebookLoginPresenter.
 */
public interface FacebookRegistrationView extends MvpView {

    void showProgress();

    void hideProgress();

    /**
     * Shown when no region or language is chosen; offers to load the regions again.
     */
    void showRegionsError();

    void showRegistrationError();

    void openHomePage();

    void openQueue();
}
