/*
 * Screen operations that MembershipPresenter calls in response to user clicks.
 */
package com.belvevia.v2.profileEdit.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface MembershipView extends MvpView {

  void showDetails();

  void showAlert();

  void showRetry();
}
