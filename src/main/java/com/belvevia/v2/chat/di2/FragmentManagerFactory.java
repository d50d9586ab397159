/*
 * Supplies the FragmentManager that ActivityModule.fragmentManager returns. The module is called
 * on every get, and a null result raises a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import android.support.v4.app.FragmentManager;

public final class FragmentManagerFactory implements dagger.internal.Factory<FragmentManager> {
  private final ActivityModule module;

  public FragmentManagerFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager();
  }

  public FragmentManager provideFragmentManager() {
    // This is the support-library FragmentManager type, so consumers must use android.support.v4
    // fragments with it.
    FragmentManager provided = module.fragmentManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<FragmentManager> create(ActivityModule module) {
    return new FragmentManagerFactory(module);
  }
}
