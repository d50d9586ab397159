/*
 * Injects a ScrollingOptionsWidget. First its MvpRelativeLayout parent injector runs, then the
 * widget's presenterProvider field is set. The presenter type is OptionListPresenter, although the
 * view type, ChatOptionsView, is the same one the non-scrolling variant uses with a different
 * presenter.
 */
package com.belvevia.v2.chat.widget;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.chat.presenter.OptionListPresenter;
import com.belvevia.v2.chat.view.ChatOptionsView;
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout;

public final class ScrollingOptionsInjectorFactory implements MembersInjector<ScrollingOptionsWidget> {
  private final MembersInjector<MvpRelativeLayout<ChatOptionsView, OptionListPresenter>> parentInjector;
  private final Provider<OptionListPresenter> presenterProvider;

  public ScrollingOptionsInjectorFactory(
      MembersInjector<MvpRelativeLayout<ChatOptionsView, OptionListPresenter>> parentInjector,
      Provider<OptionListPresenter> presenterProvider) {
    // These asserts run only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override public void injectMembers(ScrollingOptionsWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members first, then the subclass field.
    parentInjector.injectMembers(instance);
    instance.presenterProvider = presenterProvider;
  }

  /**
   * Factory method returning the MembersInjector interface; equivalent to calling the constructor.
   */
  public static MembersInjector<ScrollingOptionsWidget> create(
      MembersInjector<MvpRelativeLayout<ChatOptionsView, OptionListPresenter>> parentInjector,
      Provider<OptionListPresenter> presenterProvider) {
    return new ScrollingOptionsInjectorFactory(parentInjector, presenterProvider);
  }
}
