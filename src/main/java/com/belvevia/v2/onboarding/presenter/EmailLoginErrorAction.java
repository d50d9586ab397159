/*
 * Adapts LoginPresenter.handleLoginError to an RxJava error callback. LoginPresenter subscribes it
 * as the error handler of the email login chain, and the untyped argument is cast to Throwable.
 */
package com.belvevia.v2.onboarding.presenter;

final class EmailLoginErrorAction implements rx.functions.Action1 {
  private final LoginPresenter presenter;

  private EmailLoginErrorAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(LoginPresenter presenter) {
    return new EmailLoginErrorAction(presenter);
  }

  @Override
  public void call(Object error) {
    presenter.handleLoginError((Throwable) error);
  }
}
