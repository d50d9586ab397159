package com.belvevia.v2.onboarding.presenter;

import java.util.List;

/**
 * Adapts the untyped callback interface to the presenter; the cast assumes every emitted value is
 * a List of Region.
 */
final class RegionLoadCallback implements h.c.b_2 {

  private final RegionPickerPresenter presenter;

  private RegionLoadCallback(RegionPickerPresenter presenter) {
    this.presenter = presenter;
  }

  public static h.c.b_2 create(RegionPickerPresenter presenter) {
    return new RegionLoadCallback(presenter);
  }

  @Override public void call(Object regions) {
    presenter.onRegionsLoaded((List) regions);
  }
}
