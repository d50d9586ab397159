package com.belvevia.v2.home.ui;

import com.belvevia.core.mvp.BaseActivity2;
import com.belvevia.v2.home.adapter.HomePagerAdapter;

/**
 * Fills HomeActivity's injected fields: base-class members first, then the two provider fields.
 */
public final class HomeActivity_MembersInjector implements b.b_2<HomeActivity> {
  private final b.b_2<BaseActivity2> baseInjector;
  private final c.a.a_2<HomePagerAdapter> adapterProvider;
  private final c.a.a_2<io.b.a.a_2> presenterProvider;
  
  public HomeActivity_MembersInjector(b.b_2<BaseActivity2> baseInjector,
          c.a.a_2<HomePagerAdapter> adapterProvider,
          c.a.a_2<io.b.a.a_2> presenterProvider) {

    // These checks only run with assertions enabled; otherwise a null provider is stored and fails
    // later at injection.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first so the subclass fields are set on top of a fully injected base.
    baseInjector.injectMembers(instance);
    // Both fields get providers wrapped by b.a.a_2.a rather than resolved values.
    instance.adapterProvider = b.a.a_2.a(adapterProvider);
    instance.presenterProvider = b.a.a_2.a(presenterProvider);
  }

  public static b.b_2<HomeActivity> create(
      b.b_2<BaseActivity2> baseInjector,
      c.a.a_2<HomePagerAdapter> adapterProvider,
      c.a.a_2<io.b.a.a_2> presenterProvider) {
    return new HomeActivity_MembersInjector(baseInjector, adapterProvider, presenterProvider);
  }
}
