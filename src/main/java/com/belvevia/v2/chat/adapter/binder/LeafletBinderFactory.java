package com.belvevia.v2.chat.adapter.binder;

import di.internal.ObjectFactory;

/**
 * Enum singleton factory; get() returns a new LeafletBinder each time.
 */
public enum LeafletBinderFactory implements ObjectFactory<LeafletBinder> {
  INSTANCE;

  @Override
  public LeafletBinder get() {
    return new LeafletBinder();
  }

  public static ObjectFactory<LeafletBinder> provider() {
    return INSTANCE;
  }
}
