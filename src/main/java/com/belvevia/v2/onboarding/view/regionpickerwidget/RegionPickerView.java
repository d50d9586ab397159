package com.belvevia.v2.onboarding.view.regionpickerwidget;

import com.belvevia.model.Region;
import com.e.a.a.e_2;

import java.util.List;

/**
 * Display states the region presenter can switch between.
 */
public interface RegionPickerView extends e_2 {

    void showProgress();

    void showRetryButton();

    void setRegionsAndLanguagesSpinners(List<Region> regions);

}
