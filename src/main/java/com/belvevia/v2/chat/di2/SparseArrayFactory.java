/*
 * Dagger factory for a SparseArray of CachedChat keyed by int: get() delegates to
 * ApplicationModule.provideViewFactories and throws NullPointerException when that returns null.
 */
package com.belvevia.v2.chat.di2;

import android.util.SparseArray;

import com.belvevia.core.chat.model.CachedChat;

import dagger.internal.Factory;

public final class SparseArrayFactory implements Factory<SparseArray<CachedChat>> {
  private final ApplicationModule component;

  public SparseArrayFactory(ApplicationModule component) {

    assert component != null;
    this.component = component;
  }

  @Override
  public SparseArray<CachedChat> get() {
    // ApplicationModule decides whether this is a new array or a shared one; this factory does
    // not.
    SparseArray<CachedChat> provided = component.provideViewFactories();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SparseArray<CachedChat>> create(ApplicationModule component) {
    return new SparseArrayFactory(component);
  }
}
