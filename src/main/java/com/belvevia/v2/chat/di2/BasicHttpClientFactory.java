package com.belvevia.v2.chat.di2;

import com.belvevia.v2.ui.base.App;

/**
 * Builds com.k.a.t without the endpoint client that HttpClientFactory adds.
 */
public final class BasicHttpClientFactory implements b.a.b_2<com.k.a.t> {
  private final ApplicationModule module;

  private final c.a.a_2<App> appProvider;

  public BasicHttpClientFactory(ApplicationModule module,
      c.a.a_2<App> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public com.k.a.t b() {
    return provideBasicHttpClient();
  }

  public com.k.a.t provideBasicHttpClient() {
    // A new instance is built on each call from the current App.
    com.k.a.t provided =
        module.provideBasicHttpClient(appProvider.b());
    // Injection stops here if the module yields null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<com.k.a.t> create(ApplicationModule module,
      c.a.a_2<App> appProvider) {
    return new BasicHttpClientFactory(module, appProvider);
  }
}
