/*
 * Injects a WeightViewInputWidget in two steps: the MvpRelativeLayout parent injector runs, then
 * the WeightPresenter provider is assigned to the widget. Creating the presenter is left to the
 * widget's createPresenter.
 */
package com.belvevia.v2.chat.widget;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.chat.presenter.WeightPresenter;
import com.belvevia.v2.chat.view.WeightView;
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout;

public final class WeightInputInjectorFactory implements MembersInjector<WeightViewInputWidget> {
  private final MembersInjector<MvpRelativeLayout<WeightView, WeightPresenter>> parentInjector;
  private final Provider<WeightPresenter> presenterProvider;

  public WeightInputInjectorFactory(
      MembersInjector<MvpRelativeLayout<WeightView, WeightPresenter>> parentInjector,
      Provider<WeightPresenter> presenterProvider) {
    // Null checks only run with assertions enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override public void injectMembers(WeightViewInputWidget instance) {
    // A null target fails before injection begins.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // The provider is stored, not called, so injection creates no presenter.
    instance.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WeightViewInputWidget> create(
      MembersInjector<MvpRelativeLayout<WeightView, WeightPresenter>> parentInjector,
      Provider<WeightPresenter> presenterProvider) {
    return new WeightInputInjectorFactory(parentInjector, presenterProvider);
  }
}
