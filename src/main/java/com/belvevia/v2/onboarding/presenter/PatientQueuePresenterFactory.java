package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;

/**
 * Builds a PatientQueuePresenter from repository, session and preference providers, creating a new
 * instance each time.
 */
public final class PatientQueuePresenterFactory implements b.a.b_2<PatientQueuePresenter> {
  private final b.b_2<PatientQueuePresenter> membersInjector;

  private final c.a.a_2<PatientDetailsRepository> patientApi;

  private final c.a.a_2<AccountSession> accountManager;

  private final c.a.a_2<AppPreferences> preferences;

  public PatientQueuePresenterFactory(b.b_2<PatientQueuePresenter> membersInjector,
      c.a.a_2<PatientDetailsRepository> patientApi,
      c.a.a_2<AccountSession> accountManager,
      c.a.a_2<AppPreferences> preferences) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert patientApi != null;
    this.patientApi = patientApi;
    assert accountManager != null;
    this.accountManager = accountManager;
    assert preferences != null;
    this.preferences = preferences;
  }

  /**
   * Member injection runs after construction; without it, injected fields stay unset.
   */
  public PatientQueuePresenter createPresenter() {
    PatientQueuePresenter object =
        new PatientQueuePresenter(patientApi.b(), accountManager.b(), preferences.b());
    membersInjector.injectMembers(object);
    return object;
  }

  public static b.a.b_2<PatientQueuePresenter> create(
      b.b_2<PatientQueuePresenter> membersInjector,
      c.a.a_2<PatientDetailsRepository> patientApi,
      c.a.a_2<AccountSession> accountManager,
      c.a.a_2<AppPreferences> preferences) {
    return new PatientQueuePresenterFactory(membersInjector, patientApi, accountManager,
        preferences);
  }

  @Override
  public PatientQueuePresenter b() {
    return createPresenter();
  }
}
