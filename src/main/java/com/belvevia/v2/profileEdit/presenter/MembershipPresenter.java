package com.belvevia.v2.profileEdit.presenter;

import com.belvevia.v2.profileEdit.view.MembershipView;

/**
 * Each action only tells the view what to show next.
 */
public class MembershipPresenter extends com.e.a.a.c_2<MembershipView> {

  public void onDetailsClicked() {
    k().showAlert();
  }

  public void onAlertDismissed() {
    k().showDetails();
  }

  public void onRetryClicked() {
    k().showRetry();
  }
}
