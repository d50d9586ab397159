package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Region;

import java.util.List;

/**
 * Callback that saves the fetched region list for the Facebook flow before the login request runs.
 */
final class FacebookRegionsSaveAction implements h.c.b_2 {
  private final LoginPresenter presenter;

  private FacebookRegionsSaveAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static h.c.b_2 create(LoginPresenter presenter) {
    return new FacebookRegionsSaveAction(presenter);
  }

  @Override
  public void call(Object p1) {
    presenter.saveFacebookRegions((List<Region>) p1);
  }
}
