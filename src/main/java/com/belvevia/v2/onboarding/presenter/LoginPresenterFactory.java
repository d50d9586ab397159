package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.schedulers.SchedulerProvider;
import com.belvevia.v2.util.validation.EmailValidator;
import com.belvevia.v2.util.validation.NonEmptyValidator;

/**
 * Builds a LoginPresenter from seven providers. The provider order must match the LoginPresenter
 * constructor parameters: account, service, schedulers, email validator, password validator,
 * region store.
 */
public final class LoginPresenterFactory implements b.a.b_2<LoginPresenter> {
  private final b.b_2<LoginPresenter> membersInjector;

  private final c.a.a_2<AccountSession> accountManager;

  private final c.a.a_2<OnboardingService> onboardingService;

  private final c.a.a_2<SchedulerProvider> schedulers;

  private final c.a.a_2<EmailValidator> emailValidator;

  private final c.a.a_2<NonEmptyValidator> passwordValidator;

  private final c.a.a_2<AppPreferences> regionStore;

  /**
   * Asserts run only when assertions are enabled. Without them, a null provider fails later with a
   * NullPointerException in createPresenter.
   */
  public LoginPresenterFactory(b.b_2<LoginPresenter> membersInjector, c.a.a_2<AccountSession> accountManager, c.a.a_2<OnboardingService> onboardingService, c.a.a_2<SchedulerProvider> schedulers,
      c.a.a_2<EmailValidator> emailValidator, c.a.a_2<NonEmptyValidator> passwordValidator,
      c.a.a_2<AppPreferences> regionStore) {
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

  /**
   * Every dependency is pulled from its provider on each call, so each presenter may get new
   * instances, depending on each provider's scope.
   */
  public LoginPresenter createPresenter() {
    LoginPresenter object = new LoginPresenter(accountManager.b(),
        onboardingService.b(), schedulers.b(), emailValidator.b(),
        passwordValidator.b(), regionStore.b());
    // Injection runs after the constructor, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(object);
    return object;
  }

  public static b.a.b_2<LoginPresenter> create(
      b.b_2<LoginPresenter> membersInjector,
      c.a.a_2<AccountSession> accountManager,
      c.a.a_2<OnboardingService> onboardingService,
      c.a.a_2<SchedulerProvider> schedulers,
      c.a.a_2<EmailValidator> emailValidator,
      c.a.a_2<NonEmptyValidator> passwordValidator,
      c.a.a_2<AppPreferences> regionStore) {
    return new LoginPresenterFactory(membersInjector, accountManager,
        onboardingService, schedulers, emailValidator, passwordValidator,
        regionStore);
  }

  @Override
  public LoginPresenter b() {
    return createPresenter();
  }
}
