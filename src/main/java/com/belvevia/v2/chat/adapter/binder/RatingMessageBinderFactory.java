package com.belvevia.v2.chat.adapter.binder;

import di.internal.ObjectFactory;

/**
 * Enum singleton factory; each get() returns a new RatingMessageBinder.
 */
public enum RatingMessageBinderFactory implements ObjectFactory<RatingMessageBinder> {
  INSTANCE;

  @Override
  public RatingMessageBinder get() {
    return new RatingMessageBinder();
  }

  public static ObjectFactory<RatingMessageBinder> provider() {
    return INSTANCE;
  }
}
