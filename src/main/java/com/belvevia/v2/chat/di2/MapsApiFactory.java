/*
 * Assembles MapsApi from three providers: a Retrofit instance, a MapsService and the
 * EnvironmentConfig. NetworkModule.mapsApi() combines the first two with the Maps API key read
 * from the config, and this factory adds the non-null check.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.config.EnvironmentConfig;
import com.belvevia.v2.retrofit.maps.api.MapsApi;
import com.belvevia.v2.retrofit.maps.api.MapsService;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class MapsApiFactory implements Factory<MapsApi> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofit;
  private final Provider<MapsService> mapsService;
  private final Provider<EnvironmentConfig> config;

  public MapsApiFactory(NetworkModule module, Provider<Retrofit> retrofit,
      Provider<MapsService> mapsService, Provider<EnvironmentConfig> config) {
    assert module != null;
    this.module = module;
    assert retrofit != null;
    this.retrofit = retrofit;
    assert mapsService != null;
    this.mapsService = mapsService;
    assert config != null;
    this.config = config;
  }

  @Override public MapsApi get() {
    return provide();
  }

  public MapsApi provide() {
    // Each of the three providers is called once per get(), in the order retrofit, mapsService,
    // config.
    MapsApi result =
        module.mapsApi(
            retrofit.get(),
            mapsService.get(),
            config.get());
    // A null result breaks the provider contract and is rejected here.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<MapsApi> create(NetworkModule module,
      Provider<Retrofit> retrofit, Provider<MapsService> mapsService,
      Provider<EnvironmentConfig> config) {
    return new MapsApiFactory(module, retrofit, mapsService, config);
  }
}
