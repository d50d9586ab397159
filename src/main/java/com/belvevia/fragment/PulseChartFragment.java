/*
 * Chart screen for the pulse feature. It takes the same date and feature arguments as the other
 * chart fragments but inflates its own layout, and its third action opens a pulse input-type
 * dialog.
 */
package com.belvevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvevia.dialog.PulseInputTypeDialog;
import com.belvevia.model.category.MonitorMeCategory;

import rw.babyl.R;

public class PulseChartFragment
  extends FeatureChartFragment
{
  public static final String TAG = PulseChartFragment.class.getSimpleName();

  public static PulseChartFragment newInstance(long dateInMillis, MonitorMeCategory.Feature feature)
  {
    Bundle args = new Bundle();
    // Uses the same argument keys as FeatureFragment.newInstance, so the shared
    // FeatureChartFragment base receives the date and feature in the same way.
    args.putLong("EXTRA_DATE_IN_MILLIS", dateInMillis);
    args.putSerializable("FEATURE", feature);
    PulseChartFragment fragment = new PulseChartFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_pulse_chart, container, false);
  }

  @Override
  public void onThirdAction()
  {
    super.onThirdAction();
    // Passes the date held by the base class to the dialog, shown through the fragment manager
    // under this class's TAG.
    PulseInputTypeDialog.newInstance(this.dateInMillis).show(getFragmentManager(), TAG);
  }
}
