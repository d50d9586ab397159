/*
 * Supplies HomeFragmentPresenter for Dagger. Each get() builds a new presenter with the
 * no-argument constructor and runs the members injector on it before returning it. create only
 * wraps the constructor.
 */
package com.belvevia.v2.home.presenter;

public final class HomeFragmentPresenterFactory implements dagger.internal.Factory<HomeFragmentPresenter> {
  private final dagger.MembersInjector<HomeFragmentPresenter> membersInjector;

  public HomeFragmentPresenterFactory(dagger.MembersInjector<HomeFragmentPresenter> membersInjector) {
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public HomeFragmentPresenter get() {
    HomeFragmentPresenter instance = new HomeFragmentPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<HomeFragmentPresenter> create(dagger.MembersInjector<HomeFragmentPresenter> membersInjector) {
    return new HomeFragmentPresenterFactory(membersInjector);
  }
}
