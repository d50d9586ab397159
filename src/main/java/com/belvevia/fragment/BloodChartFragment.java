/*
 * Blood chart screen built on FeatureChartFragment. newInstance packs the date and feature into
 * arguments, onCreateView inflates the blood chart layout, and the third action opens the blood
 * pressure screen for the same date.
 */
package com.belvevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.model.category.MonitorMeCategory;

import rw.babyl.R;

public class BloodChartFragment extends FeatureChartFragment {

    public static BloodChartFragment newInstance(long dateInMillis,
                                                 MonitorMeCategory.Feature feature) {
        Bundle args = new Bundle();

        // EXTRA_DATE_IN_MILLIS is the key that DatedFragment.onCreate reads into dateInMillis.
        args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
        args.putSerializable("FEATURE", feature);

        BloodChartFragment fragment = new BloodChartFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blood_chart, container, false);
    }

    @Override public void onThirdAction() {
        // Replaces the content with BloodPressureFragment under its tag and adds the change to the
        // back stack, so back returns to this chart.
        addOrReplaceFragment(BloodPressureFragment.newInstance(dateInMillis),
                true, BloodPressureFragment.TAG);
    }
}
