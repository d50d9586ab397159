/*
 * Fills a HomeActivity's injected fields: first whatever the base-class injector handles, then
 * this class's two fields. The providers are held from construction. injectMembers rejects a null
 * instance. It never calls get(), so no HomePagerAdapter or DebugDrawer is created while injection
 * runs. create is a static factory that only calls the constructor.
 */
package com.belvevia.v2.home.ui;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.home.adapter.HomePagerAdapter;

public final class HomeActivity_MembersInjector implements dagger.MembersInjector<HomeActivity> {
  private final dagger.MembersInjector<BaseActivity2> baseInjector;
  private final javax.inject.Provider<HomePagerAdapter> adapterProvider;
  private final javax.inject.Provider<io.palaima.debugdrawer.DebugDrawer> presenterProvider;
  
  public HomeActivity_MembersInjector(dagger.MembersInjector<BaseActivity2> baseInjector,
          javax.inject.Provider<HomePagerAdapter> adapterProvider,
          javax.inject.Provider<io.palaima.debugdrawer.DebugDrawer> presenterProvider) {

    // These asserts check anything only when assertions are enabled; otherwise a null provider is
    // accepted here and fails only when it is used.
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
    baseInjector.injectMembers(instance);
    // Both fields get providers wrapped by dagger.internal.DoubleCheckLazy.a rather than resolved values.
    instance.adapterProvider = dagger.internal.DoubleCheckLazy.create(adapterProvider);
    instance.presenterProvider = dagger.internal.DoubleCheckLazy.create(presenterProvider);
  }

  public static dagger.MembersInjector<HomeActivity> create(
      dagger.MembersInjector<BaseActivity2> baseInjector,
      javax.inject.Provider<HomePagerAdapter> adapterProvider,
      javax.inject.Provider<io.palaima.debugdrawer.DebugDrawer> presenterProvider) {
    return new HomeActivity_MembersInjector(baseInjector, adapterProvider, presenterProvider);
  }
}
