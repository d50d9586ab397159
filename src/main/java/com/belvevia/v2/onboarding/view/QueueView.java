/*
 * Declares the Mosby view contract QueueFragment implements: four display or navigation commands
 * and a connectivity query.
 */
package com.belvevia.v2.onboarding.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface QueueView extends MvpView {

    void showMessage();

    void openNextScreen();

    void showProgress();

    void showOfflineError();

    boolean isOnline();
}
