/*
 * Provides the Interceptor from NetworkModule.platformInterceptor(); because that method returns a
 * single shared PlatformInterceptor, every get() yields the same object.
 */
package com.belvevia.v2.chat.di2;

import dagger.internal.Factory;
import okhttp3.Interceptor;

public final class PlatformInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public PlatformInterceptorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public Interceptor get() {
    return provide();
  }

  public Interceptor provide() {
    Interceptor result = module.platformInterceptor();
    // Kept for the provider contract; the shared instance is a static final field initialised at
    // class load and is never null.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Interceptor> create(NetworkModule module) {
    return new PlatformInterceptorFactory(module);
  }
}
