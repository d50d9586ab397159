package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.onboarding.domain.DateValidator;

/**
 * Builds a DateOfBirthPresenter from its validator provider, with a new instance and a new
 * injection pass on every call.
 */
public final class DateOfBirthPresenterFactory implements b.a.b_2<DateOfBirthPresenter> {
  private final b.b_2<DateOfBirthPresenter> membersInjector;

  private final c.a.a_2<DateValidator> dateValidator;

  public DateOfBirthPresenterFactory(b.b_2<DateOfBirthPresenter> membersInjector, c.a.a_2<DateValidator> dateValidator) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dateValidator != null;
    this.dateValidator = dateValidator;
  }

  /**
   * Construction happens before member injection, so the constructor must not use injected fields.
   */
  public DateOfBirthPresenter createPresenter() {
    DateOfBirthPresenter object = new DateOfBirthPresenter(dateValidator.b());
    membersInjector.injectMembers(object);
    return object;
  }

  public static b.a.b_2<DateOfBirthPresenter> create(b.b_2<DateOfBirthPresenter> membersInjector, c.a.a_2<DateValidator> dateValidator) {
    return new DateOfBirthPresenterFactory(membersInjector, dateValidator);
  }

  @Override
  public DateOfBirthPresenter b() {
    return createPresenter();
  }
}
