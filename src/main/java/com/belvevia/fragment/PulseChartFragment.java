package com.belvevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.dialog.PulseInputTypeDialog;
import com.belvevia.model.category.MonitorMeCategory;

import rw.babyl.R;

/**
 * Pulse variant of the feature chart; its third action opens an input-type dialog instead of an
 * entry screen.
 */
public class PulseChartFragment
  extends FeatureChartFragment
{
  public static final String TAG = PulseChartFragment.class.getSimpleName();

  public static PulseChartFragment newInstance(long paramLong, MonitorMeCategory.Feature paramFeature)
  {
    Bundle localBundle = new Bundle();
    // These keys must match what FeatureChartFragment reads back into dateInMillis and the
    // feature.
    localBundle.putLong("EXTRA_DATE_IN_MILLIS", paramLong);
    localBundle.putSerializable("FEATURE", paramFeature);
    PulseChartFragment localPulseChartFragment = new PulseChartFragment();
    localPulseChartFragment.setArguments(localBundle);
    return localPulseChartFragment;
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.fragment_pulse_chart, paramViewGroup, false);
  }

  @Override
  public void onThirdAction()
  {
    super.onThirdAction();
    // dateInMillis is set by the superclass, so the dialog gets the date this chart was opened
    // for.
    PulseInputTypeDialog.newInstance(this.dateInMillis).show(getFragmentManager(), TAG);
  }
}
