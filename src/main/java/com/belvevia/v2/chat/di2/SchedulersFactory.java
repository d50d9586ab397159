/*
 * Supplies the SchedulerProvider from ApplicationModule.provideSchedulers, which wraps RxJava's io
 * scheduler and the Android main-thread scheduler in a new object on each call.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.scheduling.SchedulerProvider;

public final class SchedulersFactory implements dagger.internal.Factory<SchedulerProvider> {
  private final ApplicationModule module;

  public SchedulersFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return provideSchedulers();
  }

  public SchedulerProvider provideSchedulers() {
    // No caching here: each get returns a new SchedulerProvider object.
    SchedulerProvider provided = module.provideSchedulers();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<SchedulerProvider> create(ApplicationModule module) {
    return new SchedulersFactory(module);
  }
}
