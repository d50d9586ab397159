/*
 * Turns each region list emitted in the Facebook login chain into the Facebook login observable.
 * It passes the captured FacebookLoginRequestBody to LoginPresenter.requestFacebookLogin, and
 * flatMap then merges that observable's emissions into the chain.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Region;
import com.belvevia.v2.onboarding.api.model.FacebookLoginRequestBody;

import java.util.List;

final class FacebookLoginFunc implements rx.functions.Func1 {
  private final LoginPresenter presenter;

  private final FacebookLoginRequestBody body;

  private FacebookLoginFunc(LoginPresenter presenter, FacebookLoginRequestBody body) {
    this.presenter = presenter;
    this.body = body;
  }

  public static rx.functions.Func1 create(LoginPresenter presenter,
      FacebookLoginRequestBody body) {
    return new FacebookLoginFunc(presenter, body);
  }

  @Override
  public Object call(Object regions) {
    return presenter.requestFacebookLogin(body, (List<Region>) regions);
  }
}
