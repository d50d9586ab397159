package com.belvevia.v2.home.presenter;

/**
 * Builds SecondaryHomePresenter instances, running member injection after construction.
 */
public final class SecondaryHomePresenterFactory implements b.a.b_2<SecondaryHomePresenter> {
  private final b.b_2<SecondaryHomePresenter> membersInjector;

  public SecondaryHomePresenterFactory(b.b_2<SecondaryHomePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SecondaryHomePresenter b() {
    SecondaryHomePresenter instance = new SecondaryHomePresenter();
    // Members are injected only after the no-argument constructor has run.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static b.a.b_2<SecondaryHomePresenter> create(b.b_2<SecondaryHomePresenter> membersInjector) {
    return new SecondaryHomePresenterFactory(membersInjector);
  }
}
