/*
 * Backs the profile screen. On attach it fills in the user's name and the version label, and its
 * open methods forward taps to the view's navigation methods. Patient details are fetched on
 * request, and patientSubscriber turns the result into switching loading off and opening the
 * details. logout wipes stored preferences and web storage before the view logs out, and
 * detachView cancels any pending fetch.
 */
package com.belvevia.v2.home.presenter;

import android.text.TextUtils;
import android.webkit.WebStorage;

import com.belvevia.model.Patient;
import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.home.contract.ProfileView;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;

/**
 * Provides capabilities to present profile data to the view.
 */
public class HomePresenter extends com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter<ProfileView> {

    private final PatientDetailsRepository patientApi;
    private final AccountSession accountManager;
    private final AppPreferences userProfile;

    /**
     * Null until onPatientRequested first subscribes, and replaced by each later fetch.
     */
    private rx.Subscription patientSubscription;

    /**
     * One observer instance serves every fetch. A success or an error both turn the loading
     * indicator off, but only a success opens the patient details.
     */
    final rx.Observer<Patient> patientSubscriber = new rx.Observer<Patient>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            HomePresenter.this.getView().setLoading(false);
        }

        @Override
        public void onNext(Patient patient) {
            onPatientLoaded(patient);
        }

        public void onPatientLoaded(final Patient patient) {
            HomePresenter.this.getView().setLoading(false);
            HomePresenter.this.getView().openPatientDetails(patient);
        }

    };

    public HomePresenter(final PatientDetailsRepository patientApi,
            final AccountSession accountManager,
            final AppPreferences userProfile) {
        this.accountManager = accountManager;
        this.patientApi = patientApi;
        this.userProfile = userProfile;
    }

    @Override
    public void attachView(final ProfileView view) {
        super.attachView(view);
        showUserName();
        showVersion();
    }

    private void showVersion() {
        StringBuilder stringBuilder = new StringBuilder();
        // The label is always "v." followed by the literal, giving "v.3.1.0".
        stringBuilder.append("v.").append("3.1.0");
        getView().setVersion(stringBuilder.toString());
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);
        // The null check covers views that never requested patient details while online with a
        // stored id.
        if ((patientSubscription != null) && !patientSubscription.isUnsubscribed()) {
            patientSubscription.unsubscribe();
        }
    }

    public void openProfile() {
        getView().openProfileDetails();
    }

    /**
     * ProfileFragment.openPaymentScreen is the view method that starts the monitor screen.
     */
    public void openMonitor() {
        getView().openPaymentScreen();
    }

    /**
     * ProfileFragment.openMonitorScreen is the view method that starts the family accounts
     * screen.
     */
    public void openFamily() {
        getView().openMonitorScreen();
    }

    /**
     * ProfileFragment.openHelpScreen is the view method that starts the subscriptions screen.
     */
    public void openMembership() {
        getView().openHelpScreen();
    }

    /**
     * Payments and subscriptions share one screen, the one openHelpScreen starts.
     */
    public void openPayment() {
        getView().openHelpScreen();
    }

    public void shareApp() {
        getView().shareApp();
    }

    public void logout() {
        // Clears the AppPreferences singleton and all WebView web storage before the view is told
        // to log out.
        AppPreferences.getInstance().clear();
        WebStorage.getInstance().deleteAllData();
        getView().logOut();
    }

    /**
     * ProfileFragment.openMembershipScreen is the view method that starts the FAQ screen.
     */
    public void openHelp() {
        getView().openMembershipScreen();
    }

    public void onPatientRequested(int bra) {
        // Offline, an error is shown and no request is made. Online with a null getWsseId(),
        // nothing happens, not even the loading state.
        if (getView().isOnline()) {
            if (accountManager.getWsseId() != null) {
                getView().setLoading(true);
                // The loading flag is set before subscribing, and patientSubscriber clears it in
                // both onNext and onError.
                patientSubscription = patientApi.fetchPatientDetails(accountManager.getWsseId())
                        .subscribe(
                                patientSubscriber);
            }
        } else {
            getView().showOfflineError();
        }
    }

    /**
     * ProfileFragment.openFamilyScreen is the view method that starts the terms screen.
     */
    public void openTermsAndConditions() {
        getView().openFamilyScreen();
    }

    public void showUserName() {
        StringBuilder userName = new StringBuilder();

        // Each part is added only if it is non-empty. First "A" and last "B" give "A B", a last
        // name alone gives " B" with a leading space, and neither gives an empty string.
        if (!TextUtils.isEmpty(userProfile.getFirstName())) {
            userName.append(userProfile.getFirstName());
        }
        if (!TextUtils.isEmpty(userProfile.getLastName())) {
            userName.append(" ").append(userProfile.getLastName());
        }

        getView().setName(userName.toString());
    }

}
