/*
 * Sets the members of a DateViewInputWidget in two steps: the MvpRelativeLayout parent injector
 * runs, then the presenter provider is stored in the widget's field. No DatePickerPresenter is
 * created during injection.
 */
package com.belvevia.v2.chat.widget;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.chat.presenter.DatePickerPresenter;
import com.belvevia.v2.chat.view.DatePickerView;
import com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout;

public final class DateInputInjectorFactory implements MembersInjector<DateViewInputWidget> {
  private final MembersInjector<MvpRelativeLayout<DatePickerView, DatePickerPresenter>> parentInjector;
  private final Provider<DatePickerPresenter> presenterProvider;

  public DateInputInjectorFactory(
      MembersInjector<MvpRelativeLayout<DatePickerView, DatePickerPresenter>> parentInjector,
      Provider<DatePickerPresenter> presenterProvider) {
    // Only enforced when assertions are on; a null would otherwise surface later, at first use.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override public void injectMembers(DateViewInputWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection runs first so inherited fields are set before the subclass's own.
    parentInjector.injectMembers(instance);
    instance.presenterProvider = presenterProvider;
  }

  /**
   * Static entry point returning the interface type; it adds nothing beyond the constructor.
   */
  public static MembersInjector<DateViewInputWidget> create(
      MembersInjector<MvpRelativeLayout<DatePickerView, DatePickerPresenter>> parentInjector,
      Provider<DatePickerPresenter> presenterProvider) {
    return new DateInputInjectorFactory(parentInjector, presenterProvider);
  }
}
