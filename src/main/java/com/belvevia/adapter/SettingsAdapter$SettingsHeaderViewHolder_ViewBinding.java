/*
 * Connects a SettingsAdapter.SettingsHeaderViewHolder to its single header text view, found by
 * setting_header1. unbind clears it.
 */
package com.belvevia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class SettingsAdapter$SettingsHeaderViewHolder_ViewBinding<T extends SettingsAdapter.SettingsHeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsAdapter$SettingsHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.setting_header1, "field 'header'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeating unbind throws once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;

    this.target = null;
  }
}
