/*
 * Adapts LoginPresenter.handleFacebookLoginError to an RxJava error callback, used as the error
 * handler of the Facebook login chain; the argument is cast to Throwable.
 */
package com.belvevia.v2.onboarding.presenter;

final class FacebookLoginErrorAction implements rx.functions.Action1 {
  private final LoginPresenter presenter;

  private FacebookLoginErrorAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(LoginPresenter presenter) {
    return new FacebookLoginErrorAction(presenter);
  }

  @Override
  public void call(Object error) {
    presenter.handleFacebookLoginError((Throwable) error);
  }
}
