/*
 * Supplies the HttpLoggingInterceptor built by NetworkModule.loggingInterceptor(); that
 * interceptor is created with level NONE, so it logs nothing unless its level is raised after
 * construction.
 */
package com.belvevia.v2.chat.di2;

import dagger.internal.Factory;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public LoggingInterceptorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public HttpLoggingInterceptor get() {
    return provide();
  }

  public HttpLoggingInterceptor provide() {
    HttpLoggingInterceptor result = module.loggingInterceptor();
    // Reports a null from the module immediately.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {
    return new LoggingInterceptorFactory(module);
  }
}
