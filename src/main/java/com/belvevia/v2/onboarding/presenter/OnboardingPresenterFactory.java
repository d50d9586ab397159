package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.schedulers.SchedulerProvider;

/**
 * Builds a FacebookLoginPresenter from providers, creating a new instance on every request.
 */
public final class OnboardingPresenterFactory implements b.a.b_2<FacebookLoginPresenter> {
  private final b.b_2<FacebookLoginPresenter> membersInjector;

  private final c.a.a_2<OnboardingService> onboardingService;

  private final c.a.a_2<SchedulerProvider> schedulers;

  private final c.a.a_2<AccountSession> accountManager;

  /**
   * Asserts only run when assertions are enabled, so null providers can otherwise get through and
   * fail later in createPresenter.
   */
  public OnboardingPresenterFactory(b.b_2<FacebookLoginPresenter> membersInjector, c.a.a_2<OnboardingService> onboardingService, c.a.a_2<SchedulerProvider> schedulers, c.a.a_2<AccountSession> accountManager) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert onboardingService != null;
    this.onboardingService = onboardingService;
    assert schedulers != null;
    this.schedulers = schedulers;
    assert accountManager != null;
    this.accountManager = accountManager;
  }

  /**
   * The constructor runs first and field injection second, so constructor code cannot rely on
   * injected members.
   */
  public FacebookLoginPresenter createPresenter() {
    FacebookLoginPresenter
    object =
        new FacebookLoginPresenter(onboardingService.b(), schedulers.b(), accountManager.b());
    // Fills in the injected fields after construction; skipping this leaves them unset.
    membersInjector.injectMembers(object);
    return object;
  }

  public static b.a.b_2<FacebookLoginPresenter> create(b.b_2<FacebookLoginPresenter> membersInjector, c.a.a_2<OnboardingService> onboardingService, c.a.a_2<SchedulerProvider> schedulers,
      c.a.a_2<AccountSession> accountManager) {
    return new OnboardingPresenterFactory(membersInjector, onboardingService, schedulers, accountManager);
  }

  @Override
  public FacebookLoginPresenter b() {
    return createPresenter();
  }
}
