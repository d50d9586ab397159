/*
 * Provides a Gson instance through NetworkModule.gson(), which constructs a default-configured
 * Gson on each call, so every get() returns a separate instance.
 */
package com.belvevia.v2.chat.di2;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public Gson get() {
    return provide();
  }

  public Gson provide() {
    Gson result = module.gson();
    // Enforces the non-null provider contract.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<Gson> create(NetworkModule module) {
    return new GsonFactory(module);
  }
}
