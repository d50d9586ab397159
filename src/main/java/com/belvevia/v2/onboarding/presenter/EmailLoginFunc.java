/*
 * Maps the region list emitted in the email login chain to the login request observable. It calls
 * LoginPresenter.requestEmailLogin with the LoginRequestBody captured at creation.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Region;
import com.belvevia.v2.onboarding.api.model.LoginRequestBody;

import java.util.List;

final class EmailLoginFunc implements rx.functions.Func1 {
  private final LoginPresenter presenter;

  private final LoginRequestBody body;

  private EmailLoginFunc(LoginPresenter presenter, LoginRequestBody body) {
    this.presenter = presenter;
    this.body = body;
  }

  public static rx.functions.Func1 create(LoginPresenter presenter, LoginRequestBody body) {
    return new EmailLoginFunc(presenter, body);
  }

  @Override
  public Object call(Object regions) {
    // The cast is unchecked, so an emission that is not a list fails with ClassCastException here.
    return presenter.requestEmailLogin(body, (List<Region>) regions);
  }
}
