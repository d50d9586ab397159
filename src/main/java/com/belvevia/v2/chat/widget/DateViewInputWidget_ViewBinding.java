/*
 * Binds DateViewInputWidget's DatePicker field and forwards OK button taps, with the tapped view,
 * to its onClick. Unbind clears the field and the listener, and it throws if repeated.
 */
package com.belvevia.v2.chat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class DateViewInputWidget_ViewBinding<T extends DateViewInputWidget>
  implements Unbinder {

  protected T target;

  private View okButtonView;

  @UiThread
  public DateViewInputWidget_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.simpleDatePicker, "field 'datePicker'", DatePicker.class);
    // The OK button has no field on the widget, so it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'onClick'");

    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.datePicker = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
