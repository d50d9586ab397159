/*
 * Butter Knife binding for DatePickerDialog. It stores the required DatePicker in its field and
 * wires the accept button to acceptDateFromPicker. The button is kept so unbind can remove its
 * listener.
 */
package com.belvevia.v2.onboarding.view.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class DatePickerDialog_ViewBinding<T extends DatePickerDialog> implements Unbinder {
  protected T target;

  private View acceptButton;

  @UiThread
  public DatePickerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_simple, "field 'datePicker'", DatePicker.class);
    // The description names the target method and appears in the exception if the button id is
    // missing.
    view = Utils.findRequiredView(source, R.id.button_date_picker_accept, "method 'acceptDateFromPicker'");
    acceptButton = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so rapid taps call acceptDateFromPicker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptDateFromPicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.datePicker = null;

    // Removing the listener drops the anonymous class's reference to the dialog.
    acceptButton.setOnClickListener(null);
    acceptButton = null;

    this.target = null;
  }
}
