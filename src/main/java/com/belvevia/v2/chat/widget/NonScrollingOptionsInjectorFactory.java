/*
 * Injects a NonScrollingOptionsWidget. Its parent injector is typed on MvpFrameLayout, not
 * MvpRelativeLayout, so it must match the frame-layout base class. After the parent runs, the
 * OptionsPresenter provider is stored on the widget. No presenter is created here.
 */
package com.belvevia.v2.chat.widget;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.chat.presenter.OptionsPresenter;
import com.belvevia.v2.chat.view.ChatOptionsView;
import com.hannesdorfmann.mosby.mvp.layout.MvpFrameLayout;

public final class NonScrollingOptionsInjectorFactory implements MembersInjector<NonScrollingOptionsWidget> {
  private final MembersInjector<MvpFrameLayout<ChatOptionsView, OptionsPresenter>> parentInjector;
  private final Provider<OptionsPresenter> presenterProvider;

  public NonScrollingOptionsInjectorFactory(
      MembersInjector<MvpFrameLayout<ChatOptionsView, OptionsPresenter>> parentInjector,
      Provider<OptionsPresenter> presenterProvider) {
    // Null checks apply only with assertions enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override public void injectMembers(NonScrollingOptionsWidget instance) {
    // Rejects a null target before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // The provider is stored rather than called, so the presenter is obtained only when the widget
    // asks for it.
    instance.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NonScrollingOptionsWidget> create(
      MembersInjector<MvpFrameLayout<ChatOptionsView, OptionsPresenter>> parentInjector,
      Provider<OptionsPresenter> presenterProvider) {
    return new NonScrollingOptionsInjectorFactory(parentInjector, presenterProvider);
  }
}
