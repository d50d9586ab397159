package com.belvevia.v2.chat.di2;

import com.belvevia.v2.ui.base.App;

/**
 * Builds com.k.a.t with the endpoint-aware client; a separate instance from
 * BasicHttpClientFactory.
 */
public final class HttpClientFactory implements b.a.b_2<com.k.a.t> {
  private final ApplicationModule module;

  private final c.a.a_2<App> appProvider;

  private final c.a.a_2<e.t> endpointProvider;

  public HttpClientFactory(ApplicationModule module, c.a.a_2<App> appProvider,
      c.a.a_2<e.t> endpointProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public com.k.a.t b() {
    return provideHttpClient();
  }

  public com.k.a.t provideHttpClient() {
    // App and endpoint are resolved per call, so each call builds a new client.
    com.k.a.t provided =
        module.provideHttpClient(appProvider.b(), endpointProvider.b());
    // Fails injection if the module returns null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<com.k.a.t> create(ApplicationModule module,
      c.a.a_2<App> appProvider,
      c.a.a_2<e.t> endpointProvider) {
    return new HttpClientFactory(module, appProvider, endpointProvider);
  }
}
