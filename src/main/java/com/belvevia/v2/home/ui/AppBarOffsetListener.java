/*
 * Forwards each AppBarLayout offset change, with its arguments unchanged, to the HomeActivity
 * captured by create, so the activity receives these callbacks without implementing the listener
 * itself.
 */
package com.belvevia.v2.home.ui;

import android.support.design.widget.AppBarLayout;

final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  private final HomeActivity activity;

  private AppBarOffsetListener(HomeActivity activity) {
    this.activity = activity;
  }

  public static AppBarLayout.OnOffsetChangedListener create(HomeActivity activity) {
    return new AppBarOffsetListener(activity);
  }

  @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    activity.onOffsetChanged(appBarLayout, verticalOffset);
  }
}
