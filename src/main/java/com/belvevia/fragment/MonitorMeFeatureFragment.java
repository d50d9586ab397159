/*
 * A chart screen for one monitored feature: newInstance packs the feature and date as arguments,
 * and the third action opens AddActivityFragment for that same date.
 */
package com.belvevia.fragment;

import android.os.Bundle;

import com.belvevia.model.category.MonitorMeCategory;

public class MonitorMeFeatureFragment extends FeatureChartFragment {
    public static MonitorMeFeatureFragment newInstance(MonitorMeCategory.Feature featureType, long timeInMillis) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("FEATURE", featureType);
        arguments.putLong("EXTRA_DATE_IN_MILLIS", timeInMillis);

        MonitorMeFeatureFragment fragment = new MonitorMeFeatureFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onThirdAction() {
        addFragment(AddActivityFragment.newInstance(dateInMillis));
    }
}
