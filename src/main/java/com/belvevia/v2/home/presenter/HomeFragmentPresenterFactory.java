package com.belvevia.v2.home.presenter;

/**
 * Builds HomeFragmentPresenter instances, running member injection after construction.
 */
public final class HomeFragmentPresenterFactory implements b.a.b_2<HomeFragmentPresenter> {
  private final b.b_2<HomeFragmentPresenter> membersInjector;

  public HomeFragmentPresenterFactory(b.b_2<HomeFragmentPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public HomeFragmentPresenter b() {
    HomeFragmentPresenter instance = new HomeFragmentPresenter();
    // Members are injected only after the no-argument constructor has run.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static b.a.b_2<HomeFragmentPresenter> create(b.b_2<HomeFragmentPresenter> membersInjector) {
    return new HomeFragmentPresenterFactory(membersInjector);
  }
}
