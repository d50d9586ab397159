/*
 * Supplies PatientQueuePresenter instances for Dagger. get delegates to createPresenter, which
 * takes a PatientDetailsRepository, an AccountSession and an AppPreferences from their providers,
 * constructs a new presenter and then runs the members injector on it. The static create method
 * only wraps the constructor. The null assertions act only when the JVM runs with assertions
 * enabled.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;

public final class PatientQueuePresenterFactory implements dagger.internal.Factory<PatientQueuePresenter> {
  private final dagger.MembersInjector<PatientQueuePresenter> membersInjector;

  private final javax.inject.Provider<PatientDetailsRepository> patientApi;

  private final javax.inject.Provider<AccountSession> accountManager;

  private final javax.inject.Provider<AppPreferences> preferences;

  public PatientQueuePresenterFactory(dagger.MembersInjector<PatientQueuePresenter> membersInjector,
      javax.inject.Provider<PatientDetailsRepository> patientApi,
      javax.inject.Provider<AccountSession> accountManager,
      javax.inject.Provider<AppPreferences> preferences) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert patientApi != null;
    this.patientApi = patientApi;
    assert accountManager != null;
    this.accountManager = accountManager;
    assert preferences != null;
    this.preferences = preferences;
  }

  public PatientQueuePresenter createPresenter() {
    PatientQueuePresenter object =
        new PatientQueuePresenter(patientApi.get(), accountManager.get(), preferences.get());
    // Injection follows construction, so injected fields are unset inside the constructor.
    membersInjector.injectMembers(object);
    return object;
  }

  public static dagger.internal.Factory<PatientQueuePresenter> create(
      dagger.MembersInjector<PatientQueuePresenter> membersInjector,
      javax.inject.Provider<PatientDetailsRepository> patientApi,
      javax.inject.Provider<AccountSession> accountManager,
      javax.inject.Provider<AppPreferences> preferences) {
    return new PatientQueuePresenterFactory(membersInjector, patientApi, accountManager,
        preferences);
  }

  @Override
  public PatientQueuePresenter get() {
    return createPresenter();
  }
}
