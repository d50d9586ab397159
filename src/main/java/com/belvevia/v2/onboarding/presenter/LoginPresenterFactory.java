/*
 * Creates LoginPresenter instances for Dagger from six providers plus a members injector. Each get
 * call delegates to createPresenter, which asks every provider for a value in constructor order,
 * builds a new presenter and then applies field injection. The static create method only wraps the
 * constructor. The null assertions act only when the JVM runs with assertions enabled; otherwise a
 * null provider fails later, inside createPresenter.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;

public final class LoginPresenterFactory implements dagger.internal.Factory<LoginPresenter> {
  private final dagger.MembersInjector<LoginPresenter> membersInjector;

  private final javax.inject.Provider<AccountSession> accountManager;

  private final javax.inject.Provider<OnboardingService> onboardingService;

  private final javax.inject.Provider<SchedulerProvider> schedulers;

  private final javax.inject.Provider<EmailValidator> emailValidator;

  private final javax.inject.Provider<NonEmptyValidator> passwordValidator;

  private final javax.inject.Provider<AppPreferences> regionStore;

  public LoginPresenterFactory(dagger.MembersInjector<LoginPresenter> membersInjector, javax.inject.Provider<AccountSession> accountManager, javax.inject.Provider<OnboardingService> onboardingService, javax.inject.Provider<SchedulerProvider> schedulers,
      javax.inject.Provider<EmailValidator> emailValidator, javax.inject.Provider<NonEmptyValidator> passwordValidator,
      javax.inject.Provider<AppPreferences> regionStore) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountManager != null;
    this.accountManager = accountManager;
    assert onboardingService != null;
    this.onboardingService = onboardingService;
    assert schedulers != null;
    this.schedulers = schedulers;
    assert emailValidator != null;
    this.emailValidator = emailValidator;
    assert passwordValidator != null;
    this.passwordValidator = passwordValidator;
    assert regionStore != null;
    this.regionStore = regionStore;
  }

  public LoginPresenter createPresenter() {
    // Values are fetched from the providers on every call. How the providers are scoped decides
    // whether successive presenters share the same session, service or preferences objects.
    LoginPresenter object = new LoginPresenter(accountManager.get(),
        onboardingService.get(), schedulers.get(), emailValidator.get(),
        passwordValidator.get(), regionStore.get());
    // Injection runs after construction, so injected fields are unset while the LoginPresenter
    // constructor body runs.
    membersInjector.injectMembers(object);
    return object;
  }

  public static dagger.internal.Factory<LoginPresenter> create(
      dagger.MembersInjector<LoginPresenter> membersInjector,
      javax.inject.Provider<AccountSession> accountManager,
      javax.inject.Provider<OnboardingService> onboardingService,
      javax.inject.Provider<SchedulerProvider> schedulers,
      javax.inject.Provider<EmailValidator> emailValidator,
      javax.inject.Provider<NonEmptyValidator> passwordValidator,
      javax.inject.Provider<AppPreferences> regionStore) {
    return new LoginPresenterFactory(membersInjector, accountManager,
        onboardingService, schedulers, emailValidator, passwordValidator,
        regionStore);
  }

  @Override
  public LoginPresenter get() {
    return createPresenter();
  }
}
