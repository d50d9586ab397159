package com.belvevia.v2.onboarding.presenter;

/**
 * Callback that turns a failed email login stream into the presenter's generic login error.
 */
final class EmailLoginErrorAction implements h.c.b_2 {
  private final LoginPresenter presenter;

  private EmailLoginErrorAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static h.c.b_2 create(LoginPresenter presenter) {
    return new EmailLoginErrorAction(presenter);
  }

  @Override
  public void call(Object p1) {
    presenter.handleLoginError((Throwable) p1);
  }
}
