/*
 * Supplies the EnvironmentConfig by passing AppPreferences and an AssetManager, each from its
 * provider, to ConfigModule.provideConfig. That module reads a properties file from the assets on
 * every call, so each get here does file I/O and returns a new config object.
 */
package com.belvevia.v2.chat.di2;

import android.content.res.AssetManager;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.preferences.AppPreferences;

public final class ConfigFactory implements dagger.internal.Factory<EnvironmentConfig> {
  private final ConfigModule module;

  private final javax.inject.Provider<AppPreferences> environmentProvider;

  private final javax.inject.Provider<AssetManager> assetsProvider;

  public ConfigFactory(ConfigModule module,
      javax.inject.Provider<AppPreferences> environmentProvider,
      javax.inject.Provider<AssetManager> assetsProvider) {
    assert module != null;
    this.module = module;
    assert environmentProvider != null;
    this.environmentProvider = environmentProvider;
    assert assetsProvider != null;
    this.assetsProvider = assetsProvider;
  }

  @Override
  public EnvironmentConfig get() {
    return provideConfig();
  }

  public EnvironmentConfig provideConfig() {
    // Preferences are resolved before assets. A config still comes back when the file cannot be
    // read, because ConfigModule catches the IOException and wraps whatever properties were
    // loaded.
    EnvironmentConfig provided = module.provideConfig(environmentProvider.get(), assetsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<EnvironmentConfig> create(ConfigModule module,
      javax.inject.Provider<AppPreferences> environmentProvider,
      javax.inject.Provider<AssetManager> assetsProvider) {
    return new ConfigFactory(module, environmentProvider, assetsProvider);
  }
}
