/*
 * Hands the injector a Picasso that ApplicationModule.provideBasicHttpClient builds from the App
 * supplied by a provider. Each get builds a new Picasso with its default downloader, so callers
 * that want to share one loader must hold onto it.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.ui.base.App;

/**
 * Builds com.squareup.picasso.Picasso without the endpoint client that HttpClientFactory adds.
 */
public final class BasicHttpClientFactory implements dagger.internal.Factory<com.squareup.picasso.Picasso> {
  private final ApplicationModule module;

  private final javax.inject.Provider<App> appProvider;

  public BasicHttpClientFactory(ApplicationModule module,
      javax.inject.Provider<App> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public com.squareup.picasso.Picasso get() {
    return provideBasicHttpClient();
  }

  public com.squareup.picasso.Picasso provideBasicHttpClient() {
    com.squareup.picasso.Picasso provided =
        module.provideBasicHttpClient(appProvider.get());
    // The module method, as shown, always returns a built Picasso, so this check only applies when
    // ApplicationModule is subclassed and the method overridden.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<com.squareup.picasso.Picasso> create(ApplicationModule module,
      javax.inject.Provider<App> appProvider) {
    return new BasicHttpClientFactory(module, appProvider);
  }
}
