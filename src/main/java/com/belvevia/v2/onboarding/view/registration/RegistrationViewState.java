/*
 * Holds which overlays the registration screen should show and replays them onto a view when it is
 * attached again. Progress and failure exclude each other through their setters, while the
 * facebook-permissions flag is independent.
 */
package com.belvevia.v2.onboarding.view.registration;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

public class RegistrationViewState implements ViewState<RegistrationView> {
  private boolean showStateOne;
  private boolean showStateTwo;
  private boolean showStateThree;

  /**
   * Each flag is checked separately and the retained argument is ignored, so permissions-denied
   * can be replayed together with progress or failure.
   */
  @Override public void apply(RegistrationView view, boolean retained) {
    if (showStateOne) view.showProgress();
    if (showStateTwo) view.showRegistrationFailure();
    if (showStateThree) view.showFacebookPermissionsDenied();
  }

  public void setStateOne() {
    showStateOne = true;
    showStateTwo = false;
  }

  /**
   * Clears progress and failure only; the permissions-denied flag survives a reset.
   */
  public void reset() {
    showStateOne = false;
    showStateTwo = false;
  }

  public void setStateTwo() {
    showStateOne = false;
    showStateTwo = true;
  }

  public void clearStateTwo() {
    showStateTwo = false;
  }

  public void enableStateThree() {
    showStateThree = true;
  }

  public void disableStateThree() {
    showStateThree = false;
  }
}
