/*
 * Drives the region picker view. loadRegions shows progress and then subscribes to the service's
 * region list. Each list is cached in the presenter and saved to AppPreferences before observeOn
 * hands it to the ui scheduler. Success goes through RegionLoadCallback to onRegionsLoaded, and
 * errors go to onRegionsError. Either way the view ends up showing the region spinners or a retry
 * button.
 */
package com.belvevia.v2.onboarding.presenter;

import android.support.annotation.VisibleForTesting;

import com.belvevia.model.Region;
import com.belvevia.v2.onboarding.api.OnboardingService;
import com.belvevia.v2.onboarding.view.regionpickerwidget.RegionPickerView;
import com.belvevia.v2.scheduling.SchedulerProvider;
import com.belvevia.v2.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class RegionPickerPresenter extends com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter<RegionPickerView> {

  private OnboardingService onboardingService;
  private SchedulerProvider schedulers;
  private AppPreferences regionStore;
  private List<Region> regions;

  public RegionPickerPresenter(OnboardingService onboardingService, SchedulerProvider schedulers,
      AppPreferences regionStore) {
    regions = new ArrayList<>();
    this.onboardingService = onboardingService;
    this.schedulers = schedulers;
    this.regionStore = regionStore;
  }

  public void loadRegions() {
    getView().showProgress();
    regionsObservable().subscribe(RegionLoadCallback.create(this), this::onRegionsError);
  }

  final void onRegionsLoaded(List<Region> regionsList) {
    // An empty result is handled like a failed load
    if (regionsList.isEmpty()) {
      getView().showRetryButton();
    } else {
      getView().setRegionsAndLanguagesSpinners(regionsList);
    }
  }

  private void onRegionsError(Throwable throwable) {
    getView().showRetryButton();
  }

  @VisibleForTesting
  public rx.Observable<List<Region>> regionsObservable() {
    // doOnNext sits before observeOn, so caching and saving run on the emitting thread rather than
    // the ui thread. subscribeOn makes the service call start on the io scheduler.
    return onboardingService.getRegions()
        .doOnNext(this::cacheRegions)
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.ui());
  }

  private void cacheRegions(List<Region> regions) {
    this.regions = regions;
    regionStore.saveRegions(regions.toArray(new Region[regions.size()]));
  }
}
