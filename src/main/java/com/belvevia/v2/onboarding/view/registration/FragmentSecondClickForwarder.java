/*
 * Adapts a view click into a call to the fragment's handleSecondClick, passing the clicked view so
 * the fragment can tell sources apart.
 */
package com.belvevia.v2.onboarding.view.registration;

import android.view.View;

final class FragmentSecondClickForwarder implements View.OnClickListener {
  private final RegistrationFragment fragment;

  private FragmentSecondClickForwarder(RegistrationFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The constructor is private, so instances come only from here, each one bound to the given
   * fragment.
   */
  public static View.OnClickListener create(RegistrationFragment fragment) {
    return new FragmentSecondClickForwarder(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.handleSecondClick(view);
  }
}
