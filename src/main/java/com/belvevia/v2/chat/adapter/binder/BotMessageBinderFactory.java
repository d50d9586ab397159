package com.belvevia.v2.chat.adapter.binder;

import di.internal.ObjectFactory;

/**
 * Single stateless instance; each get() still returns a new binder.
 */
public enum BotMessageBinderFactory implements ObjectFactory<BotMessageBinder> {
  INSTANCE;

  @Override
  public BotMessageBinder get() {
    return new BotMessageBinder();
  }

  public static ObjectFactory<BotMessageBinder> provider() {
    return INSTANCE;
  }
}
