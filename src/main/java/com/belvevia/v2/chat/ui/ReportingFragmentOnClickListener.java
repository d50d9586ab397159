/*
 * Adapts ReportingFragment's onNavigationClick to a View.OnClickListener for the toolbar
 * navigation icon; the private constructor leaves create as the only way to build one.
 */
package com.belvevia.v2.chat.ui;

import android.view.View;

final class ReportingFragmentOnClickListener implements View.OnClickListener {
  private final ReportingFragment fragment;

  private ReportingFragmentOnClickListener(ReportingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.onNavigationClick(view);
  }

  public static View.OnClickListener create(ReportingFragment fragment) {
    return new ReportingFragmentOnClickListener(fragment);
  }
}
