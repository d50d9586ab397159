/*
 * Adapts PromoCodePresenter.handlePromoError to an RxJava error callback for the promo code
 * request, casting the untyped argument to Throwable.
 */
package com.belvevia.v2.onboarding.presenter;

final class PromoErrorAction implements rx.functions.Action1 {
  private final PromoCodePresenter presenter;

  private PromoErrorAction(PromoCodePresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(PromoCodePresenter presenter) {
    return new PromoErrorAction(presenter);
  }

  @Override
  public void call(Object error) {
    presenter.handlePromoError((Throwable) error);
  }
}
