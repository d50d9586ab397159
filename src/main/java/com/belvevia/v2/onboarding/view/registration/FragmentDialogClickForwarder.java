/*
 * Turns a dialog button press into a call to the registration fragment's failure-dialog handler,
 * passing both the dialog and the pressed button identifier through unchanged.
 */
package com.belvevia.v2.onboarding.view.registration;

import android.content.DialogInterface;

final class FragmentDialogClickForwarder implements DialogInterface.OnClickListener {
  private final RegistrationFragment fragment;

  private FragmentDialogClickForwarder(RegistrationFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The only way to build one, since the constructor is private; each call returns a new forwarder
   * bound to the given fragment.
   */
  public static DialogInterface.OnClickListener create(RegistrationFragment fragment) {
    return new FragmentDialogClickForwarder(fragment);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.onFailureDialogConfirmed(dialog, which);
  }
}
