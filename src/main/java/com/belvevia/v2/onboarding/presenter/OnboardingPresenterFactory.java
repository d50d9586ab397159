/*
 * Supplies FacebookLoginPresenter instances for Dagger. get delegates to createPresenter, which
 * takes one value each from the OnboardingService, SchedulerProvider and AccountSession providers.
 * It passes them to the constructor in that order and then runs the members injector on the new
 * presenter. The static create method only wraps the constructor. The null assertions act only
 * when the JVM runs with assertions enabled.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.scheduling.SchedulerProvider;

public final class OnboardingPresenterFactory implements dagger.internal.Factory<FacebookLoginPresenter> {
  private final dagger.MembersInjector<FacebookLoginPresenter> membersInjector;

  private final javax.inject.Provider<OnboardingService> onboardingService;

  private final javax.inject.Provider<SchedulerProvider> schedulers;

  private final javax.inject.Provider<AccountSession> accountManager;

  public OnboardingPresenterFactory(dagger.MembersInjector<FacebookLoginPresenter> membersInjector, javax.inject.Provider<OnboardingService> onboardingService, javax.inject.Provider<SchedulerProvider> schedulers, javax.inject.Provider<AccountSession> accountManager) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert onboardingService != null;
    this.onboardingService = onboardingService;
    assert schedulers != null;
    this.schedulers = schedulers;
    assert accountManager != null;
    this.accountManager = accountManager;
  }

  public FacebookLoginPresenter createPresenter() {
    FacebookLoginPresenter
    object =
        new FacebookLoginPresenter(onboardingService.get(), schedulers.get(), accountManager.get());
    // Members are injected only after construction, so the constructor cannot rely on injected
    // fields.
    membersInjector.injectMembers(object);
    return object;
  }

  public static dagger.internal.Factory<FacebookLoginPresenter> create(dagger.MembersInjector<FacebookLoginPresenter> membersInjector, javax.inject.Provider<OnboardingService> onboardingService, javax.inject.Provider<SchedulerProvider> schedulers,
      javax.inject.Provider<AccountSession> accountManager) {
    return new OnboardingPresenterFactory(membersInjector, onboardingService, schedulers, accountManager);
  }

  @Override
  public FacebookLoginPresenter get() {
    return createPresenter();
  }
}
