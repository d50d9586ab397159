package com.belvevia.v2.onboarding.view;

import com.e.a.a.e_2;

/**
 * View contract for the queue screen; isOnline lets the presenter check connectivity through the
 * view.
 */
public interface QueueView extends e_2 {

    void showMessage();

    void openNextScreen();

    void showProgress();

    void showOfflineError();

    boolean isOnline();
}
