/*
 * Supplies a BaseActivity2 by asking the ActivityModule for its activity through
 * provideActivity(), with the usual non-null check; the factory holds no state of its own and
 * calls the module on every get().
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.BaseActivity2;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<BaseActivity2> {
  private final ActivityModule source;

  public SessionFactory(ActivityModule source) {
    assert source != null;
    this.source = source;
  }

  @Override public BaseActivity2 get() {
    return provide();
  }

  public BaseActivity2 provide() {
    BaseActivity2 result = source.provideActivity();
    // Rejects a null activity immediately.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<BaseActivity2> create(ActivityModule source) {
    return new SessionFactory(source);
  }
}
