/*
 * Supplies the AssetManager by asking ApplicationModule for the assets of the Resources taken from
 * a provider. When that provider is a ResourcesFactory, the chain runs from App to Resources to
 * AssetManager.
 */
package com.belvevia.v2.chat.di2;

import android.content.res.AssetManager;
import android.content.res.Resources;

public final class AssetsFactory implements dagger.internal.Factory<AssetManager> {
  private final ApplicationModule module;

  private final javax.inject.Provider<Resources> resourcesProvider;

  public AssetsFactory(ApplicationModule module,
      javax.inject.Provider<Resources> resourcesProvider) {
    assert module != null;
    this.module = module;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public AssetManager get() {
    return provideAssets();
  }

  public AssetManager provideAssets() {
    // Resources are resolved on every call. ConfigModule reads its properties file through an
    // AssetManager of this type.
    AssetManager provided = module.provideAssets(resourcesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<AssetManager> create(ApplicationModule module,
      javax.inject.Provider<Resources> resourcesProvider) {
    return new AssetsFactory(module, resourcesProvider);
  }
}
