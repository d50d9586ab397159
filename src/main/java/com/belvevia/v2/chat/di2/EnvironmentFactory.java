/*
 * Supplies AppPreferences by calling ApplicationModule.provideEnvironment, which returns
 * AppPreferences.getInstance. The module is called on every get.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.preferences.AppPreferences;

public final class EnvironmentFactory implements dagger.internal.Factory<AppPreferences> {
  private final ApplicationModule module;

  public EnvironmentFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppPreferences get() {
    return provideEnvironment();
  }

  public AppPreferences provideEnvironment() {
    AppPreferences provided = module.provideEnvironment();
    // Fails fast if getInstance yields null, instead of passing null on to ConfigFactory or any
    // other consumer of AppPreferences.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<AppPreferences> create(ApplicationModule module) {
    return new EnvironmentFactory(module);
  }
}
