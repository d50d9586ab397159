package com.belvevia.v2.onboarding.presenter;

import com.belvevia.model.Region;

import java.util.List;

/**
 * Callback that saves the fetched region list before login; the argument is cast to List of
 * Region.
 */
final class RegionsSaveAction implements h.c.b_2 {
  private final LoginPresenter presenter;

  private RegionsSaveAction(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static h.c.b_2 create(LoginPresenter presenter) {
    return new RegionsSaveAction(presenter);
  }

  @Override
  public void call(Object p1) {
    presenter.saveRegions((List<Region>) p1);
  }
}
