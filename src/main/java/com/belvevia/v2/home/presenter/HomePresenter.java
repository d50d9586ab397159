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
public class HomePresenter extends com.e.a.a.c_2<ProfileView> {

    private final PatientDetailsRepository patientApi;
    private final AccountSession accountManager;
    private final AppPreferences userProfile;

    private h.j patientSubscription;

    /**
     * Shared subscriber; any error just clears the loading state without reporting.
     */
    final h.d_2<Patient> patientSubscriber = new h.d_2<Patient>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            HomePresenter.this.k().setLoading(false);
        }

        @Override
        public void onNext(Patient patient) {
            onPatientLoaded(patient);
        }

        public void onPatientLoaded(final Patient patient) {
            HomePresenter.this.k().setLoading(false);
            HomePresenter.this.k().showPatient(patient);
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
    public void a(final ProfileView view) {
        super.a(view);
        showUserName();
        showVersion();
    }

    private void showVersion() {
        StringBuilder stringBuilder = new StringBuilder();
        // The version string is fixed here, so it yields "v.3.1.0".
        stringBuilder.append("v.").append("3.1.0");
        k().setVersion(stringBuilder.toString());
    }

    @Override
    public void a(final boolean retainInstance) {
        super.a(retainInstance);
        // Null-checked because a fetch only starts when connected and a WSSE id exists.
        if ((patientSubscription != null) && !patientSubscription.isUnsubscribed()) {
            patientSubscription.unsubscribe();
        }
    }

    public void onAboutClicked() {
        k().openAbout();
    }

    public void onPrivacyClicked() {
        k().openPrivacy();
    }

    public void onContactClicked() {
        k().openContact();
    }

    public void onFeedbackClicked() {
        k().openFeedback();
    }

    /**
     * Clears stored preferences and all WebView storage before telling the view.
     */
    public void logout() {
        AppPreferences.getInstance().clear();
        WebStorage.getInstance().deleteAllData();
        k().showLoggedOut();
    }

    public void onHelpClicked() {
        k().openHelp();
    }

    public void onLegalClicked() {
        k().openLegal();
    }

    public void onSettingsClicked() {
        k().openSettings();
    }

    /**
     * The int argument is not used; nothing is fetched without a connection or WSSE id.
     */
    public void onPatientRequested(int bra) {
        if (k().isConnected()) {
            if (accountManager.getWsseId() != null) {
                k().setLoading(true);
                patientSubscription = patientApi.fetchPatientDetails(accountManager.getWsseId())
                        .a(
                                patientSubscriber);
            }
        } else {
            k().showNoConnection();
        }
    }

    public void onTermsClicked() {
        k().openTerms();
    }

    /**
     * Example: first "Ann", last "Lee" gives "Ann Lee"; last only gives " Lee" with a leading
     * space.
     */
    public void showUserName() {
        StringBuilder userName = new StringBuilder();

        if (!TextUtils.isEmpty(userProfile.getFirstName())) {
            userName.append(userProfile.getFirstName());
        }
        if (!TextUtils.isEmpty(userProfile.getLastName())) {
            userName.append(" ").append(userProfile.getLastName());
        }

        k().setUserName(userName.toString());
    }

}
