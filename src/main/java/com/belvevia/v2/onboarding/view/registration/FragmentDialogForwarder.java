/*
 * Turns a dialog button press into a call to the fragment's permissions-denied handler, forwarding
 * the dialog and the button identifier exactly as the dialog supplied them.
 */
package com.belvevia.v2.onboarding.view.registration;

import android.content.DialogInterface;

final class FragmentDialogForwarder implements DialogInterface.OnClickListener {
  private final RegistrationFragment fragment;

  private FragmentDialogForwarder(RegistrationFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The only way to build one, since the constructor is private; each call returns a new forwarder
   * bound to the given fragment.
   */
  public static DialogInterface.OnClickListener create(RegistrationFragment fragment) {
    return new FragmentDialogForwarder(fragment);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.onPermissionsDeniedConfirmed(dialog, which);
  }
}
