/*
 * Carries the server response of the promo code request to PromoCodePresenter.handlePromoResponse.
 * The untyped value is cast to a retrofit Response of PromoCodeData.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.v2.retrofit.general.PromoCodeData;

import retrofit2.Response;

final class PromoResponseAction implements rx.functions.Action1 {
  private final PromoCodePresenter presenter;

  private PromoResponseAction(PromoCodePresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(PromoCodePresenter presenter) {
    return new PromoResponseAction(presenter);
  }

  @Override
  public void call(Object response) {
    presenter.handlePromoResponse((Response<PromoCodeData>) response);
  }
}
