/*
 * Creates HomePresenter objects for Dagger. Each get() takes one value from each of the three
 * providers and passes them to the constructor in repository, session, preferences order. It then
 * runs the members injector on the new instance before returning it. create is a static wrapper
 * around the constructor.
 */
package com.belvevia.v2.home.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.retrofit.general.PatientDetailsRepository;

public final class HomePresenterFactory implements dagger.internal.Factory<HomePresenter> {
  private final dagger.MembersInjector<HomePresenter> membersInjector;
  private final javax.inject.Provider<PatientDetailsRepository> patientApiProvider;
  private final javax.inject.Provider<AccountSession> accountManagerProvider;
  private final javax.inject.Provider<AppPreferences> userProfileProvider;

  public HomePresenterFactory(dagger.MembersInjector<HomePresenter> membersInjector, javax.inject.Provider<PatientDetailsRepository> patientApiProvider, javax.inject.Provider<AccountSession> accountManagerProvider, javax.inject.Provider<AppPreferences> userProfileProvider) {
    // These null checks take effect only when the JVM runs with assertions enabled.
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
  public HomePresenter get() {
    // A new presenter is built on every call, and whether its dependencies are shared depends on
    // each provider's scope.
    HomePresenter instance = new HomePresenter(patientApiProvider.get(), accountManagerProvider.get(), userProfileProvider.get());
    // Injection runs on the finished instance, so @Inject members are set after the constructor
    // has run.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<HomePresenter> create(dagger.MembersInjector<HomePresenter> membersInjector, javax.inject.Provider<PatientDetailsRepository> patientApiProvider, javax.inject.Provider<AccountSession> accountManagerProvider, javax.inject.Provider<AppPreferences> userProfileProvider) {
    return new HomePresenterFactory(membersInjector, patientApiProvider, accountManagerProvider, userProfileProvider);
  }
}
