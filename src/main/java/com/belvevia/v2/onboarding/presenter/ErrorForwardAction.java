/*
 * Forwards an RxJava error to FacebookLoginPresenter.handleLoginError after casting it to
 * Throwable. A value that is not a Throwable fails the cast with ClassCastException.
 */
package com.belvevia.v2.onboarding.presenter;

final class ErrorForwardAction implements rx.functions.Action1 {
  private final FacebookLoginPresenter presenter;

  private ErrorForwardAction(FacebookLoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(FacebookLoginPresenter presenter) {
    return new ErrorForwardAction(presenter);
  }

  @Override
  public void call(Object error) {
    presenter.handleLoginError((Throwable) error);
  }
}
