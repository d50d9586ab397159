package com.belvevia.v2.chat.di2;

import android.content.res.AssetManager;
import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.preferences.AppPreferences;

/**
 * Builds the environment config from preferences and assets, resolving both on each call.
 */
public final class ConfigFactory implements b.a.b_2<EnvironmentConfig> {
  private final ConfigModule module;

  private final c.a.a_2<AppPreferences> environmentProvider;

  private final c.a.a_2<AssetManager> assetsProvider;

  public ConfigFactory(ConfigModule module,
      c.a.a_2<AppPreferences> environmentProvider,
      c.a.a_2<AssetManager> assetsProvider) {
    assert module != null;
    this.module = module;
    assert environmentProvider != null;
    this.environmentProvider = environmentProvider;
    assert assetsProvider != null;
    this.assetsProvider = assetsProvider;
  }

  @Override
  public EnvironmentConfig b() {
    return provideConfig();
  }

  public EnvironmentConfig provideConfig() {
    // Never null with the shown module, even when the properties file fails to load, because that
    // error is swallowed.
    EnvironmentConfig provided = module.provideConfig(environmentProvider.b(), assetsProvider.b());
    // Only a module returning null trips this; a failed asset read does not.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<EnvironmentConfig> create(ConfigModule module,
      c.a.a_2<AppPreferences> environmentProvider,
      c.a.a_2<AssetManager> assetsProvider) {
    return new ConfigFactory(module, environmentProvider, assetsProvider);
  }
}
