/*
 * Chart fragment for the cholesterol feature. It inflates its own layout and, on the third top-bar
 * action, opens CholesterolParamsFragment for the date it was created with.
 */
package com.belvevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.model.category.MonitorMeCategory;

import rw.babyl.R;

public class CholesterolChartFragment extends FeatureChartFragment {

	/**
	 * The "FEATURE" and "EXTRA_DATE_IN_MILLIS" keys must match whatever reads these arguments,
	 * because dateInMillis is used again by onThirdAction.
	 */
	public static CholesterolChartFragment newInstance(MonitorMeCategory.Feature feature, long dateInMillis){
		Bundle args = new Bundle();
		args.putSerializable("FEATURE", feature);
		args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);

		CholesterolChartFragment cholesterolChartFragment = new CholesterolChartFragment();
		cholesterolChartFragment.setArguments(args);
		return cholesterolChartFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cholesterol_chart, container, false);
	}

	@Override
	public void onThirdAction() {
		// The inherited dateInMillis is passed on, so the params screen works on the same date as
		// the chart.
		addOrReplaceFragment(CholesterolParamsFragment.newInstance(dateInMillis), true, CholesterolParamsFragment.TAG);
	}

}
