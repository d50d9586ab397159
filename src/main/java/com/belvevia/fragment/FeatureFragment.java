package com.belvevia.fragment;

import android.os.Bundle;

import com.belvevia.model.category.MonitorMeCategory;

public class FeatureFragment extends FeatureChartFragment {
	/**
	 * Create a new feature fragment
	 * @param feature feature
	 * @param dateInMillis date millis.
	 * @return feature fragment.
	 */
	public static FeatureFragment newInstance(MonitorMeCategory.Feature feature, long dateInMillis) {
		Bundle bundle = new Bundle();
		bundle.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
		bundle.putSerializable("FEATURE", feature);

		FeatureFragment fragment = new FeatureFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onThirdAction() {
		super.onThirdAction();
		// Pushes a sleep entry screen for the chart's current date; true adds it to the back
		// stack.
		addOrReplaceFragment(SleepEntryFragment.newInstance(dateInMillis), true, SleepEntryFragment.TAG);
	}

}
