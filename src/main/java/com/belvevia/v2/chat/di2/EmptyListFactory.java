package com.belvevia.v2.chat.di2;

import java.util.List;

/**
 * Supplies an empty list of e.t; the list returned by Collections.emptyList is immutable, so
 * callers cannot add to it.
 */
public final class EmptyListFactory implements b.a.b_2<List<e.t>> {
  private final ConfigModule module;

  public EmptyListFactory(ConfigModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public List<e.t> b() {
    return provideEmptyList();
  }

  public List<e.t> provideEmptyList() {
    List<e.t> provided = module.provideEmptyList();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<List<e.t>> create(ConfigModule module) {
    return new EmptyListFactory(module);
  }
}
