/*
 * Hands the injector the App held by ApplicationModule. Every get returns whatever getApp holds,
 * which is the instance given to the module's constructor.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.ui.base.App;

public final class AppFactory implements dagger.internal.Factory<App> {
  private final ApplicationModule module;

  public AppFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public App get() {
    return provideApp();
  }

  public App provideApp() {
    App provided = module.getApp();
    // Fails only if the module was built with a null App.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<App> create(ApplicationModule module) {
    return new AppFactory(module);
  }
}
