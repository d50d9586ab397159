/*
 * Enum singleton factory; provider returns INSTANCE, and get constructs a new UserMessageBinder on
 * every call.
 */
package com.belvevia.v2.chat.adapter.binder;

import dagger.internal.Factory;

public enum UserMessageBinderFactory implements Factory<UserMessageBinder> {
  INSTANCE;

  @Override
  public UserMessageBinder get() {
    return new UserMessageBinder();
  }

  public static Factory<UserMessageBinder> provider() {
    return INSTANCE;
  }
}
