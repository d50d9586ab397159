/*
 * Stress chart screen that reuses the shared feature chart behaviour with its own layout. Its
 * third action opens the stress quiz for the same date, tagged with StressQuizFragment.TAG.
 */
package com.belvevia.fragment.stress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.fragment.FeatureChartFragment;
import com.belvevia.model.category.MonitorMeCategory;

import rw.babyl.R;

public class StressChartFragment extends FeatureChartFragment {

	/**
	 * Stores the date and feature under the same keys that newInstance uses in the calories
	 * screen.
	 */
	public static StressChartFragment newInstance(long dateInMillis, MonitorMeCategory.Feature category) {
		Bundle args = new Bundle();
		args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
		args.putSerializable("FEATURE", category);
		StressChartFragment fragment = new StressChartFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stress_chart, container, false);
	}

	@Override
	public void onThirdAction() {
		super.onThirdAction();
		StressQuizFragment quizFragment = StressQuizFragment.newInstance(dateInMillis);
		// Passes the quiz fragment's TAG to addOrReplaceFragment along with true.
		addOrReplaceFragment(quizFragment, true, StressQuizFragment.TAG);
	}
}
