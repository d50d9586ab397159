/*
 * Dagger factory for the GoogleApiClient: each get() fetches a Context from its provider and asks
 * GoogleApiModule to build a new client with the location API added.
 */
package com.belvevia.v2.chat.di2;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GoogleApiClientFactory implements Factory<GoogleApiClient> {
  private final GoogleApiModule module;
  private final Provider<Context> context;

  public GoogleApiClientFactory(GoogleApiModule module, Provider<Context> context) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
  }

  @Override public GoogleApiClient get() {
    return provide();
  }

  public GoogleApiClient provide() {
    // The client comes back unconnected because building it does not start a connection, so
    // callers must connect it themselves before using location services.
    GoogleApiClient result =
        module.buildGoogleApiClient(
            context.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<GoogleApiClient> create(GoogleApiModule module, Provider<Context> context) {
    return new GoogleApiClientFactory(module, context);
  }
}
