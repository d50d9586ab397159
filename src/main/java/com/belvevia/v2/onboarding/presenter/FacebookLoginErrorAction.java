package com.belvevia.v2.onboarding.presenter;

/**
 * Callback that turns a failed Facebook login stream into the presenter's Facebook login error.
 */
final class FacebookLoginErrorAction implements h.c.b_2 {
  private final LoginPresenter presenter;

  private FacebookLoginErrorAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static h.c.b_2 create(LoginPresenter presenter) {
    return new FacebookLoginErrorAction(presenter);
  }

  @Override
  public void call(Object p1) {
    presenter.handleFacebookLoginError((Throwable) p1);
  }
}
