/*
 * Supplies FeatureFlags by calling the argument-free ChatNetworkModule.provideFeatureFlags on
 * every get(), with no caching here, and rejects a null result with a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.config.FeatureFlags;

import dagger.internal.Factory;

public final class ChatSettingsProvider implements Factory<FeatureFlags> {
  private final ChatNetworkModule module;

  public ChatSettingsProvider(ChatNetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FeatureFlags get() {
    // Callers share one FeatureFlags only if the module or scoping outside this class makes them
    // share it.
    FeatureFlags provided = module.provideFeatureFlags();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FeatureFlags> create(ChatNetworkModule module) {
    return new ChatSettingsProvider(module);
  }
}
