package com.belvevia.v2.home.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;

/**
 * Builds HomePresenter, pulling a fresh value from each provider per call.
 */
public final class HomePresenterFactory implements b.a.b_2<HomePresenter> {
  private final b.b_2<HomePresenter> membersInjector;
  private final c.a.a_2<PatientDetailsRepository> patientApiProvider;
  private final c.a.a_2<AccountSession> accountManagerProvider;
  private final c.a.a_2<AppPreferences> userProfileProvider;

  public HomePresenterFactory(b.b_2<HomePresenter> membersInjector, c.a.a_2<PatientDetailsRepository> patientApiProvider, c.a.a_2<AccountSession> accountManagerProvider, c.a.a_2<AppPreferences> userProfileProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert patientApiProvider != null;
    this.patientApiProvider = patientApiProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
  }

  @Override
  public HomePresenter b() {
    // Provider values must follow the constructor order: repository, session, preferences.
    HomePresenter instance = new HomePresenter(patientApiProvider.b(), accountManagerProvider.b(), userProfileProvider.b());
    // Injection runs after construction, so injected members are not available inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static b.a.b_2<HomePresenter> create(b.b_2<HomePresenter> membersInjector, c.a.a_2<PatientDetailsRepository> patientApiProvider, c.a.a_2<AccountSession> accountManagerProvider, c.a.a_2<AppPreferences> userProfileProvider) {
    return new HomePresenterFactory(membersInjector, patientApiProvider, accountManagerProvider, userProfileProvider);
  }
}
