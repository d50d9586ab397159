package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.domain.PromoCodeValidator;
import com.belvevia.v2.schedulers.SchedulerProvider;

/**
 * Builds a PromoCodePresenter from service, scheduler and validator providers, creating a new
 * instance each time.
 */
public final class PromoCodePresenterFactory implements b.a.b_2<PromoCodePresenter> {
  private final b.b_2<PromoCodePresenter> membersInjector;

  private final c.a.a_2<OnboardingService> onboardingService;

  private final c.a.a_2<SchedulerProvider> schedulers;

  private final c.a.a_2<PromoCodeValidator> promoCodeValidator;

  /**
   * Asserts run only when assertions are enabled, so null providers otherwise surface later in
   * createPresenter.
   */
  public PromoCodePresenterFactory(b.b_2<PromoCodePresenter> membersInjector,
      c.a.a_2<OnboardingService> onboardingService,
      c.a.a_2<SchedulerProvider> schedulers,
      c.a.a_2<PromoCodeValidator> promoCodeValidator) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert onboardingService != null;
    this.onboardingService = onboardingService;
    assert schedulers != null;
    this.schedulers = schedulers;
    assert promoCodeValidator != null;
    this.promoCodeValidator = promoCodeValidator;
  }

  /**
   * The constructor runs before member injection; each call gets whatever instances the providers
   * return.
   */
  public PromoCodePresenter createPresenter() {
    PromoCodePresenter object = new PromoCodePresenter(onboardingService.b(), schedulers.b(),
        promoCodeValidator.b());
    membersInjector.injectMembers(object);
    return object;
  }

  public static b.a.b_2<PromoCodePresenter> create(
      b.b_2<PromoCodePresenter> membersInjector,
      c.a.a_2<OnboardingService> onboardingService,
      c.a.a_2<SchedulerProvider> schedulers,
      c.a.a_2<PromoCodeValidator> promoCodeValidator) {
    return new PromoCodePresenterFactory(membersInjector, onboardingService, schedulers,
        promoCodeValidator);
  }

  @Override
  public PromoCodePresenter b() {
    return createPresenter();
  }
}
