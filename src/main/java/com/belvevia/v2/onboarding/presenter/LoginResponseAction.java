package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Patient;

import retrofit2.Response;

/**
 * Callback that passes the login HTTP response to the presenter; a transport error goes to the
 * error action instead.
 */
final class LoginResponseAction implements rx.functions.Action1 {
  private final LoginPresenter presenter;

  private LoginResponseAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(LoginPresenter presenter) {
    return new LoginResponseAction(presenter);
  }

  @Override
  public void call(Object response) {
    presenter.handleLoginResponse((Response<Patient>) response);
  }
}
