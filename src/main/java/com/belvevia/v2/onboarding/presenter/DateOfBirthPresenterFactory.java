/*
 * Supplies DateOfBirthPresenter instances for Dagger. Each get call goes through createPresenter,
 * which takes a DateValidator from its provider, constructs a new presenter and then runs the
 * members injector on it, so no presenter is reused between calls.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.onboarding.domain.DateValidator;

public final class DateOfBirthPresenterFactory implements dagger.internal.Factory<DateOfBirthPresenter> {
  private final dagger.MembersInjector<DateOfBirthPresenter> membersInjector;

  private final javax.inject.Provider<DateValidator> dateValidator;

  public DateOfBirthPresenterFactory(dagger.MembersInjector<DateOfBirthPresenter> membersInjector, javax.inject.Provider<DateValidator> dateValidator) {
    // These assertions run only when the JVM enables assertions. Otherwise a null provider is
    // stored and fails later, when get is called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dateValidator != null;
    this.dateValidator = dateValidator;
  }

  public DateOfBirthPresenter createPresenter() {
    DateOfBirthPresenter object = new DateOfBirthPresenter(dateValidator.get());
    // Field injection runs after the constructor, so injected members are still unset while the
    // constructor body runs.
    membersInjector.injectMembers(object);
    return object;
  }

  public static dagger.internal.Factory<DateOfBirthPresenter> create(dagger.MembersInjector<DateOfBirthPresenter> membersInjector, javax.inject.Provider<DateValidator> dateValidator) {
    return new DateOfBirthPresenterFactory(membersInjector, dateValidator);
  }

  @Override
  public DateOfBirthPresenter get() {
    return createPresenter();
  }
}
