package com.belvevia.v2.chat.adapter.binder;

import di.internal.ObjectFactory;

/**
 * Enum singleton factory; get() builds a new UserMessageBinder each call.
 */
public enum UserMessageBinderFactory implements ObjectFactory<UserMessageBinder> {
  INSTANCE;

  @Override
  public UserMessageBinder get() {
    return new UserMessageBinder();
  }

  public static ObjectFactory<UserMessageBinder> provider() {
    return INSTANCE;
  }
}
