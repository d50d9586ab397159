/*
 * Adapts a view click into a call to the registration activity's navigation handler, passing the
 * clicked view along unchanged.
 */
package com.belvevia.v2.onboarding.view.registration;

import android.view.View;

final class ActivityClickForwarder implements View.OnClickListener {
  private final RegistrationActivity activity;

  private ActivityClickForwarder(RegistrationActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to build one; each call returns a
   * new forwarder bound to the given activity.
   */
  public static View.OnClickListener create(RegistrationActivity activity) {
    return new ActivityClickForwarder(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onNavigationClicked(view);
  }
}
