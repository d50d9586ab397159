package com.belvevia.v2.chat.adapter.binder;

import di.internal.ObjectFactory;

/**
 * Enum singleton factory; every get() creates a fresh ImageMessageBinder.
 */
public enum ImageMessageBinderFactory implements ObjectFactory<ImageMessageBinder> {
  INSTANCE;

  @Override
  public ImageMessageBinder get() {
    return new ImageMessageBinder();
  }

  public static ObjectFactory<ImageMessageBinder> provider() {
    return INSTANCE;
  }
}
