package com.belvevia.v2.onboarding.view;

import com.e.a.a.e_2;

import java.util.Date;

/**
 * View contract for the date-of-birth step of onboarding.
 */
public interface DateOfBirthView extends e_2 {

    void showDateOfBirth(Date dateOfBirth);

    void showProgress();

    void hideProgress();

    void openNextScreen();

    void showError();
}
