package com.belvevia.v2.onboarding.view.registration;

import android.view.View;

/**
 * Passes navigation clicks to the activity. It holds a strong reference, so it lives as long as
 * the activity.
 */
final class ActivityClickForwarder implements View.OnClickListener {
  private final RegistrationActivity _activity;

  private ActivityClickForwarder(RegistrationActivity activity) {
    this._activity = activity;
  }

  public static View.OnClickListener create(RegistrationActivity activity) {
    return new ActivityClickForwarder(activity);
  }

  @Override
  public void onClick(View p0) {
    _activity.onNavigationClicked(p0);
  }
}
