package com.belvevia.v2.chat.di2;

import java.util.List;

/**
 * Supplies an empty list of okhttp3.Interceptor; the list returned by Collections.emptyList is immutable, so
 * callers cannot add to it.
 */
public final class EmptyListFactory implements dagger.internal.Factory<List<okhttp3.Interceptor>> {
  private final ConfigModule module;

  public EmptyListFactory(ConfigModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public List<okhttp3.Interceptor> get() {
    return provideEmptyList();
  }

  public List<okhttp3.Interceptor> provideEmptyList() {
    List<okhttp3.Interceptor> provided = module.provideEmptyList();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<List<okhttp3.Interceptor>> create(ConfigModule module) {
    return new EmptyListFactory(module);
  }
}
