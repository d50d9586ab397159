/*
 * Stateless enum singleton serving as the Factory for ImageMessageBinder, handing out a new binder
 * on every get.
 */
package com.belvevia.v2.chat.adapter.binder;

import dagger.internal.Factory;

public enum ImageMessageBinderFactory implements Factory<ImageMessageBinder> {
  INSTANCE;

  @Override
  public ImageMessageBinder get() {
    return new ImageMessageBinder();
  }

  public static Factory<ImageMessageBinder> provider() {
    return INSTANCE;
  }
}
