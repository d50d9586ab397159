/*
 * Supplies PromoCodePresenter instances for Dagger. get delegates to createPresenter, which takes
 * an OnboardingService, a SchedulerProvider and a PromoCodeValidator from their providers, builds
 * a new presenter and then runs the members injector on it. The static create method only wraps
 * the constructor. The null assertions act only when the JVM runs with assertions enabled.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.domain.PromoCodeValidator;
import com.belvevia.v2.scheduling.SchedulerProvider;

public final class PromoCodePresenterFactory implements dagger.internal.Factory<PromoCodePresenter> {
  private final dagger.MembersInjector<PromoCodePresenter> membersInjector;

  private final javax.inject.Provider<OnboardingService> onboardingService;

  private final javax.inject.Provider<SchedulerProvider> schedulers;

  private final javax.inject.Provider<PromoCodeValidator> promoCodeValidator;

  public PromoCodePresenterFactory(dagger.MembersInjector<PromoCodePresenter> membersInjector,
      javax.inject.Provider<OnboardingService> onboardingService,
      javax.inject.Provider<SchedulerProvider> schedulers,
      javax.inject.Provider<PromoCodeValidator> promoCodeValidator) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert onboardingService != null;
    this.onboardingService = onboardingService;
    assert schedulers != null;
    this.schedulers = schedulers;
    assert promoCodeValidator != null;
    this.promoCodeValidator = promoCodeValidator;
  }

  public PromoCodePresenter createPresenter() {
    // Provider values are taken fresh on each call, so whether presenters share dependencies
    // depends on the providers' scoping.
    PromoCodePresenter object = new PromoCodePresenter(onboardingService.get(), schedulers.get(),
        promoCodeValidator.get());
    // Field injection runs after the constructor, so injected members are unset while it executes.
    membersInjector.injectMembers(object);
    return object;
  }

  public static dagger.internal.Factory<PromoCodePresenter> create(
      dagger.MembersInjector<PromoCodePresenter> membersInjector,
      javax.inject.Provider<OnboardingService> onboardingService,
      javax.inject.Provider<SchedulerProvider> schedulers,
      javax.inject.Provider<PromoCodeValidator> promoCodeValidator) {
    return new PromoCodePresenterFactory(membersInjector, onboardingService, schedulers,
        promoCodeValidator);
  }

  @Override
  public PromoCodePresenter get() {
    return createPresenter();
  }
}
