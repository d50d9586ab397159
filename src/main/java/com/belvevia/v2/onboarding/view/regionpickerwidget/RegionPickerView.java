/*
 * Callbacks through which the presenter switches the picker between loading, retry and loaded
 * regions.
 */
package com.belvevia.v2.onboarding.view.regionpickerwidget;

import com.belvevia.model.Region;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface RegionPickerView extends MvpView {

    void showProgress();

    void showRetryButton();

    void setRegionsAndLanguagesSpinners(List<Region> regions);

}
