/*
 * Stateless enum singleton: provider returns INSTANCE, and each get builds a fresh
 * BotMessageBinder.
 */
package com.belvevia.v2.chat.adapter.binder;

import dagger.internal.Factory;

public enum BotMessageBinderFactory implements Factory<BotMessageBinder> {
  INSTANCE;

  @Override
  public BotMessageBinder get() {
    return new BotMessageBinder();
  }

  public static Factory<BotMessageBinder> provider() {
    return INSTANCE;
  }
}
