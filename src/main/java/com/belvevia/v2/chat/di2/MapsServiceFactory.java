/*
 * Creates the MapsService interface by pulling a Retrofit instance from its provider and passing
 * it to NetworkModule.mapsService(), which calls retrofit.create on it; the service's requests
 * therefore use that Retrofit's base URL and client.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.retrofit.maps.api.MapsService;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class MapsServiceFactory implements Factory<MapsService> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofit;

  public MapsServiceFactory(NetworkModule module, Provider<Retrofit> retrofit) {
    assert module != null;
    this.module = module;
    assert retrofit != null;
    this.retrofit = retrofit;
  }

  @Override public MapsService get() {
    return provide();
  }

  public MapsService provide() {
    MapsService result =
        module.mapsService(
            retrofit.get());
    // Null results break the provider contract and are rejected here.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<MapsService> create(NetworkModule module,
      Provider<Retrofit> retrofit) {
    return new MapsServiceFactory(module, retrofit);
  }
}
