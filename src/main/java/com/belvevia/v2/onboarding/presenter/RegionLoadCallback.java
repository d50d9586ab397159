/*
 * Adapts a RegionPickerPresenter to an RxJava Action1, so each emitted region list is cast to a
 * raw List and forwarded to the presenter's onRegionsLoaded.
 */
package com.belvevia.v2.onboarding.presenter;

import java.util.List;

final class RegionLoadCallback implements rx.functions.Action1 {

  private final RegionPickerPresenter presenter;

  private RegionLoadCallback(RegionPickerPresenter presenter) {
    this.presenter = presenter;
  }

  public static rx.functions.Action1 create(RegionPickerPresenter presenter) {
    return new RegionLoadCallback(presenter);
  }

  @Override public void call(Object regions) {
    presenter.onRegionsLoaded((List) regions);
  }
}
