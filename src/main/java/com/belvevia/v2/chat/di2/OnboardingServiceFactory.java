/*
 * Supplies OnboardingService by taking a Retrofit instance from its provider and letting
 * NetworkModule.onboardingService() create the interface from it, so the service uses whatever
 * base URL and OkHttpClient that Retrofit was built with.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.onboarding.api.OnboardingService;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class OnboardingServiceFactory implements Factory<OnboardingService> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofit;

  public OnboardingServiceFactory(NetworkModule module, Provider<Retrofit> retrofit) {
    assert module != null;
    this.module = module;
    assert retrofit != null;
    this.retrofit = retrofit;
  }

  @Override public OnboardingService get() {
    return provide();
  }

  public OnboardingService provide() {
    OnboardingService result =
        module.onboardingService(
            retrofit.get());
    // Rejects null to uphold the non-null provider contract.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<OnboardingService> create(NetworkModule module,
      Provider<Retrofit> retrofit) {
    return new OnboardingServiceFactory(module, retrofit);
  }
}
