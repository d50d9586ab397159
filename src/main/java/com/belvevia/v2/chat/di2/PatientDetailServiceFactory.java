/*
 * Creates PatientDetailService from the Retrofit instance its provider returns, via
 * NetworkModule.patientDetailService(); the service's requests use that Retrofit's base URL,
 * converters and HTTP client.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.retrofit.general.PatientDetailService;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PatientDetailServiceFactory implements Factory<PatientDetailService> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofit;

  public PatientDetailServiceFactory(NetworkModule module, Provider<Retrofit> retrofit) {
    assert module != null;
    this.module = module;
    assert retrofit != null;
    // Asserts run only with assertions enabled; a null provider would instead fail with a
    // NullPointerException when provide() calls get() on it.
    this.retrofit = retrofit;
  }

  @Override public PatientDetailService get() {
    return provide();
  }

  public PatientDetailService provide() {
    PatientDetailService result =
        module.patientDetailService(
            retrofit.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<PatientDetailService> create(NetworkModule module,
      Provider<Retrofit> retrofit) {
    return new PatientDetailServiceFactory(module, retrofit);
  }
}
