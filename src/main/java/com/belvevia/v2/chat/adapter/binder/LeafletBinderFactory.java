/*
 * Enum singleton factory; provider returns the one INSTANCE and each get returns a new
 * LeafletBinder.
 */
package com.belvevia.v2.chat.adapter.binder;

import dagger.internal.Factory;

public enum LeafletBinderFactory implements Factory<LeafletBinder> {
  INSTANCE;

  @Override
  public LeafletBinder get() {
    return new LeafletBinder();
  }

  public static Factory<LeafletBinder> provider() {
    return INSTANCE;
  }
}
