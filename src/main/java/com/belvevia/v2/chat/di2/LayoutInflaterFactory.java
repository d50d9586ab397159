/*
 * Supplies the LayoutInflater that ActivityModule.layoutInflater returns. The module is called
 * again on each get, and a null answer raises a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import android.view.LayoutInflater;

public final class LayoutInflaterFactory implements dagger.internal.Factory<LayoutInflater> {
  private final ActivityModule module;

  public LayoutInflaterFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LayoutInflater get() {
    return provideLayoutInflater();
  }

  public LayoutInflater provideLayoutInflater() {
    // No providers are involved; the module alone supplies the inflater.
    LayoutInflater provided = module.layoutInflater();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<LayoutInflater> create(ActivityModule module) {
    return new LayoutInflaterFactory(module);
  }
}
