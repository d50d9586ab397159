/*
 * Supplies the Espresso CountingIdlingResource that ActivityModule.idlingResource returns. The
 * module is called on each get, and a null result fails with a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import android.support.test.espresso.idling.CountingIdlingResource;

public final class IdlingResourceFactory implements dagger.internal.Factory<CountingIdlingResource> {
  private final ActivityModule module;

  public IdlingResourceFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CountingIdlingResource get() {
    return provideIdlingResource();
  }

  public CountingIdlingResource provideIdlingResource() {
    // A CountingIdlingResource reports idle only when its counter is zero, so code sharing this
    // instance must pair each increment with a decrement.
    CountingIdlingResource provided = module.idlingResource();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<CountingIdlingResource> create(ActivityModule module) {
    return new IdlingResourceFactory(module);
  }
}
