/*
 * Maps each membership-screen click to one view call. Mosby's null-object base presenter makes
 * these calls no-ops while no view is attached.
 */
package com.belvevia.v2.profileEdit.presenter;

import com.belvevia.v2.profileEdit.view.MembershipView;

public class MembershipPresenter extends com.hannesdorfmann.mosby.mvp.MvpNullObjectBasePresenter<MembershipView> {

  public void onDetailsClicked() {
    getView().showAlert();
  }

  public void onAlertDismissed() {
    getView().showDetails();
  }

  public void onRetryClicked() {
    getView().showRetry();
  }
}
