/*
 * Contract the profile tab implements for its presenter. Every method is a command except
 * isOnline, which asks the view about connectivity.
 */
package com.belvevia.v2.home.contract;

import com.belvevia.model.Patient;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Profile tab driven by HomePresenter: name and version, a loading state, the screens its menu
 * rows open, sharing the app and logging out.
 */
public interface ProfileView extends MvpView {

    void setName(String displayName);

    void setVersion(String versionName);

    void setLoading(boolean loading);

    boolean isOnline();

    void showOfflineError();

    /**
     * The only screen opened with an argument: the Patient to show.
     */
    void openPatientDetails(Patient patient);

    void openProfileDetails();

    void openMonitorScreen();

    void openPromoScreen();

    void openMembershipScreen();

    void openFamilyScreen();

    void openPaymentScreen();

    void openHelpScreen();

    void shareApp();

    void logOut();
}
