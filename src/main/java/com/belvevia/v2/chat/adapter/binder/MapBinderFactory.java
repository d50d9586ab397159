/*
 * Enum singleton factory for MapBinder; provider hands back INSTANCE, whose get builds a new
 * binder each time.
 */
package com.belvevia.v2.chat.adapter.binder;

import dagger.internal.Factory;

public enum MapBinderFactory implements Factory<MapBinder> {
  INSTANCE;

  @Override
  public MapBinder get() {
    return new MapBinder();
  }

  public static Factory<MapBinder> provider() {
    return INSTANCE;
  }
}
