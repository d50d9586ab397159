/*
 * Runs as the doOnNext side effect of the email login chain. The fetched region list is stored
 * through LoginPresenter.saveRegions before flatMap sends the login request.
 */
package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Region;

import java.util.List;

final class RegionsSaveAction implements rx.functions.Action1 {
  private final LoginPresenter presenter;

  private RegionsSaveAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(LoginPresenter presenter) {
    return new RegionsSaveAction(presenter);
  }

  @Override
  public void call(Object regions) {
    presenter.saveRegions((List<Region>) regions);
  }
}
