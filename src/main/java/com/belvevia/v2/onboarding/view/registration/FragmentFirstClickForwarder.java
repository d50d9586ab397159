/*
 * Adapts a view click into a call to the fragment's handleFirstClick, passing the clicked view so
 * the fragment can tell sources apart.
 */
package com.belvevia.v2.onboarding.view.registration;

import android.view.View;

final class FragmentFirstClickForwarder implements View.OnClickListener {
  private final RegistrationFragment fragment;

  private FragmentFirstClickForwarder(RegistrationFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The constructor is private, so instances come only from here, each one bound to the given
   * fragment.
   */
  public static View.OnClickListener create(RegistrationFragment fragment) {
    return new FragmentFirstClickForwarder(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.handleFirstClick(view);
  }
}
