/*
 * Fills the injectable members of an AskTextViewInputWidget in two steps: the injector for its
 * MvpRelativeLayout parent type runs first, then the widget's own presenterProvider field is set.
 * The provider itself is stored and no AskInputPresenter is created here, so creating one is left
 * to the widget.
 */
package com.belvevia.v2.chat.widget;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.chat.presenter.AskInputPresenter;
import com.belvevia.v2.chat.view.ChatComposerView;
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout;

public final class AskTextInputInjectorFactory implements MembersInjector<AskTextViewInputWidget> {
  private final MembersInjector<MvpRelativeLayout<ChatComposerView, AskInputPresenter>> parentInjector;
  private final Provider<AskInputPresenter> presenterProvider;

  public AskTextInputInjectorFactory(
      MembersInjector<MvpRelativeLayout<ChatComposerView, AskInputPresenter>> parentInjector,
      Provider<AskInputPresenter> presenterProvider) {
    // These asserts only check for null when Java assertions are enabled; otherwise a null
    // argument is stored unchecked.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override public void injectMembers(AskTextViewInputWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected before the subclass field, so superclass state is in place
    // first.
    parentInjector.injectMembers(instance);
    instance.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AskTextViewInputWidget> create(
      MembersInjector<MvpRelativeLayout<ChatComposerView, AskInputPresenter>> parentInjector,
      Provider<AskInputPresenter> presenterProvider) {
    return new AskTextInputInjectorFactory(parentInjector, presenterProvider);
  }
}
