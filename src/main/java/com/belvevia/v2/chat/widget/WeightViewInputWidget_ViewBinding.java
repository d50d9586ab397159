/*
 * Binds the two NumberPicker fields of a WeightViewInputWidget and forwards debounced OK clicks to
 * its onClick. unbind clears both fields, detaches the listener and clears target, so a second
 * call throws.
 */
package com.belvevia.v2.chat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import rw.babyl.R;

public class WeightViewInputWidget_ViewBinding<T extends WeightViewInputWidget> implements Unbinder {
  protected T target;

  private View okButtonView;

  @UiThread
  public WeightViewInputWidget_ViewBinding(final T target, View source) {
    this.target = target;

    // Required lookups fail immediately if an id is missing or the view is not a NumberPicker.
    target.weightPicker = Utils.findRequiredViewAsType(source, R.id.weight_picker, "field 'weightPicker'", NumberPicker.class);
    target.weightUnitPicker = Utils.findRequiredViewAsType(source, R.id.weight_unit_picker, "field 'weightUnitPicker'", NumberPicker.class);
    // The OK button has no field on the widget; only this binding keeps it, so the listener can be
    // removed in unbind.
    okButtonView = Utils.findRequiredView(source, R.id.ok_button, "method 'onClick'");
    okButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.weightPicker = null;
    target.weightUnitPicker = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
