/*
 * Dagger factory that builds a RegionPickerPresenter from the onboarding service, a scheduler
 * provider and AppPreferences, then runs the members injector on it. Each get() pulls fresh values
 * from the three providers and returns a new presenter. Member injection happens after the
 * constructor and before the presenter is handed out.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.preferences.AppPreferences;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.scheduling.SchedulerProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegionsPresenterFactory implements Factory<RegionPickerPresenter> {

    private final MembersInjector<RegionPickerPresenter> membersInjector;
    private final Provider<OnboardingService> serviceProvider;
    private final Provider<SchedulerProvider> schedulersProvider;
    /**
     * The field is named accountProvider, but it supplies AppPreferences, the third constructor
     * argument of the presenter.
     */
    private final Provider<AppPreferences> accountProvider;

    public RegionsPresenterFactory(MembersInjector<RegionPickerPresenter> membersInjector,
      Provider<OnboardingService> serviceProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<AppPreferences> accountProvider) {
        // The asserts run only when the JVM has assertions enabled; otherwise a null provider
        // fails later, when the presenter is created.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert schedulersProvider != null;
        this.schedulersProvider = schedulersProvider;
        assert accountProvider != null;
        this.accountProvider = accountProvider;
    }

    /**
     * The arguments go in the order service, schedulers, preferences, which must match the
     * RegionPickerPresenter constructor.
     */
    public RegionPickerPresenter createRegionsPresenter() {
        RegionPickerPresenter instance = new RegionPickerPresenter(serviceProvider.get(), schedulersProvider.get(),
          accountProvider.get());
        // Members are injected only once the object exists. Skipping this step would return a
        // presenter whose injected fields are unset.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static creation method that mirrors the constructor and exposes the result only as a
     * Factory.
     */
    public static Factory<RegionPickerPresenter> create(
      MembersInjector<RegionPickerPresenter> membersInjector,
      Provider<OnboardingService> serviceProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<AppPreferences> accountProvider) {
        return new RegionsPresenterFactory(membersInjector, serviceProvider, schedulersProvider, accountProvider);
    }

    /**
     * A new presenter is built on every call; nothing is cached here.
     */
    @Override
    public RegionPickerPresenter get() {
        return createRegionsPresenter();
    }
}
