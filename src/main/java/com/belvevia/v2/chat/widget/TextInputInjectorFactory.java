/*
 * Injects a TextInputWidget in two steps: the MvpRelativeLayout parent injector runs, then the
 * TextInputPresenter provider is stored in the widget's package-private field. The widget's
 * createPresenter later calls get on that provider.
 */
package com.belvevia.v2.chat.widget;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.chat.presenter.TextInputPresenter;
import com.belvevia.v2.chat.view.ChatTextView;
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout;

public final class TextInputInjectorFactory implements MembersInjector<TextInputWidget> {
  private final MembersInjector<MvpRelativeLayout<ChatTextView, TextInputPresenter>> parentInjector;
  private final Provider<TextInputPresenter> presenterProvider;

  public TextInputInjectorFactory(
      MembersInjector<MvpRelativeLayout<ChatTextView, TextInputPresenter>> parentInjector,
      Provider<TextInputPresenter> presenterProvider) {
    // Assertion-only null checks; nothing is checked when assertions are off.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override public void injectMembers(TextInputWidget instance) {
    // A null target throws before any member is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // Must run before createPresenter is called, or that call dereferences a null provider.
    instance.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TextInputWidget> create(
      MembersInjector<MvpRelativeLayout<ChatTextView, TextInputPresenter>> parentInjector,
      Provider<TextInputPresenter> presenterProvider) {
    return new TextInputInjectorFactory(parentInjector, presenterProvider);
  }
}
