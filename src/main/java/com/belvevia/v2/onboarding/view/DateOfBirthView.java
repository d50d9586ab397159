/*
 * Declares the display and navigation calls a date-of-birth screen offers on top of Mosby's
 * MvpView.
 */
package com.belvevia.v2.onboarding.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.Date;

public interface DateOfBirthView extends MvpView {

    void showDateOfBirth(Date dateOfBirth);

    void showProgress();

    void showOfflineError();

    void openNextScreen();

    void showMessage();
}
