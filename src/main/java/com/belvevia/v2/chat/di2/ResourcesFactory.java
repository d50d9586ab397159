/*
 * Supplies Resources by passing the App from its provider to ApplicationModule.provideResources,
 * which asks that App for its resources. The App is resolved and the module called on every get,
 * and a null result raises a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import android.content.res.Resources;
import com.belvevia.v2.ui.base.App;

public final class ResourcesFactory implements dagger.internal.Factory<Resources> {
  private final ApplicationModule module;

  private final javax.inject.Provider<App> appProvider;

  public ResourcesFactory(ApplicationModule module, javax.inject.Provider<App> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public Resources get() {
    return provideResources();
  }

  public Resources provideResources() {
    // The module uses the App passed in here, not the one it was built with.
    Resources provided =
        module.provideResources(appProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<Resources> create(ApplicationModule module,
      javax.inject.Provider<App> appProvider) {
    return new ResourcesFactory(module, appProvider);
  }
}
