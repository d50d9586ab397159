/*
 * Stateless enum singleton; provider returns INSTANCE and every get creates a separate
 * RatingMessageBinder.
 */
package com.belvevia.v2.chat.adapter.binder;

import dagger.internal.Factory;

public enum RatingMessageBinderFactory implements Factory<RatingMessageBinder> {
  INSTANCE;

  @Override
  public RatingMessageBinder get() {
    return new RatingMessageBinder();
  }

  public static Factory<RatingMessageBinder> provider() {
    return INSTANCE;
  }
}
