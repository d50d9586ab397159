package com.belvevia.v2.profileEdit.view;

import com.e.a.a.e_2;

/**
 * Screen actions that MembershipPresenter calls.
 */
public interface MembershipView extends e_2 {

  void showDetails();

  void showAlert();

  void showRetry();
}
