/*
 * Supplies SecondaryHomePresenter to Dagger. get() builds a new instance on each call with the
 * no-argument constructor, runs the members injector on it and returns it. create only wraps the
 * constructor.
 */
package com.belvevia.v2.home.presenter;

public final class SecondaryHomePresenterFactory implements dagger.internal.Factory<SecondaryHomePresenter> {
  private final dagger.MembersInjector<SecondaryHomePresenter> membersInjector;

  public SecondaryHomePresenterFactory(dagger.MembersInjector<SecondaryHomePresenter> membersInjector) {
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SecondaryHomePresenter get() {
    SecondaryHomePresenter instance = new SecondaryHomePresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<SecondaryHomePresenter> create(dagger.MembersInjector<SecondaryHomePresenter> membersInjector) {
    return new SecondaryHomePresenterFactory(membersInjector);
  }
}
