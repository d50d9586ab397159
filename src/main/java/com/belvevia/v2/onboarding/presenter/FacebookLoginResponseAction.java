/*
 * Receives the response on the success path of LoginPresenter's Facebook chain and hands it to
 * handleFacebookLoginResponse. It casts the untyped value to a retrofit Response of Patient.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Patient;

import retrofit2.Response;

final class FacebookLoginResponseAction implements rx.functions.Action1 {
  private final LoginPresenter presenter;

  private FacebookLoginResponseAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(LoginPresenter presenter) {
    return new FacebookLoginResponseAction(presenter);
  }

  @Override
  public void call(Object response) {
    presenter.handleFacebookLoginResponse((Response<Patient>) response);
  }
}
