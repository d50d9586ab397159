package com.belvevia.v2.chat.di2;

import android.content.res.Resources;
import com.belvevia.v2.ui.base.App;

/**
 * Reads Resources from App on each call; AssetsFactory builds on this value.
 */
public final class ResourcesFactory implements b.a.b_2<Resources> {
  private final ApplicationModule module;

  private final c.a.a_2<App> appProvider;

  public ResourcesFactory(ApplicationModule module, c.a.a_2<App> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public Resources b() {
    return provideResources();
  }

  public Resources provideResources() {
    // The App is resolved per call, so the Resources come from whatever App the provider returns.
    Resources provided =
        module.provideResources(appProvider.b());
    // Rejects a null Resources before AssetsFactory tries to read assets from it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<Resources> create(ApplicationModule module,
      c.a.a_2<App> appProvider) {
    return new ResourcesFactory(module, appProvider);
  }
}
