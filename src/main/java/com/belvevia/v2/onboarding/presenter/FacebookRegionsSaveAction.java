/*
 * Runs as the doOnNext side effect of the Facebook login chain. The fetched region list is
 * therefore stored through LoginPresenter.saveFacebookRegions before flatMap starts the login
 * request.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Region;

import java.util.List;

final class FacebookRegionsSaveAction implements rx.functions.Action1 {
  private final LoginPresenter presenter;

  private FacebookRegionsSaveAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(LoginPresenter presenter) {
    return new FacebookRegionsSaveAction(presenter);
  }

  @Override
  public void call(Object regions) {
    presenter.saveFacebookRegions((List<Region>) regions);
  }
}
