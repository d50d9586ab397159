/*
 * Supplies a Picasso whose downloads go through an OkHttpClient carrying the Interceptor from
 * endpointProvider. The App and the interceptor are taken from their providers on each get.
 * ApplicationModule builds a new OkHttpClient and a new Picasso every time, so repeated gets do
 * not share a client.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.ui.base.App;

/**
 * Builds com.squareup.picasso.Picasso with the endpoint-aware client; a separate instance from
 * BasicHttpClientFactory.
 */
public final class HttpClientFactory implements dagger.internal.Factory<com.squareup.picasso.Picasso> {
  private final ApplicationModule module;

  private final javax.inject.Provider<App> appProvider;

  /**
   * Its Interceptor is added as an application interceptor to the client that downloads the
   * images.
   */
  private final javax.inject.Provider<okhttp3.Interceptor> endpointProvider;

  public HttpClientFactory(ApplicationModule module, javax.inject.Provider<App> appProvider,
      javax.inject.Provider<okhttp3.Interceptor> endpointProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public com.squareup.picasso.Picasso get() {
    return provideHttpClient();
  }

  public com.squareup.picasso.Picasso provideHttpClient() {
    // The App is resolved before the interceptor.
    com.squareup.picasso.Picasso provided =
        module.provideHttpClient(appProvider.get(), endpointProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<com.squareup.picasso.Picasso> create(ApplicationModule module,
      javax.inject.Provider<App> appProvider,
      javax.inject.Provider<okhttp3.Interceptor> endpointProvider) {
    return new HttpClientFactory(module, appProvider, endpointProvider);
  }
}
