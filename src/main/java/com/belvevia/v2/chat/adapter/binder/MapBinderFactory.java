package com.belvevia.v2.chat.adapter.binder;

import di.internal.ObjectFactory;

/**
 * Enum singleton factory returning a new MapBinder per call.
 */
public enum MapBinderFactory implements ObjectFactory<MapBinder> {
  INSTANCE;

  @Override
  public MapBinder get() {
    return new MapBinder();
  }

  public static ObjectFactory<MapBinder> provider() {
    return INSTANCE;
  }
}
