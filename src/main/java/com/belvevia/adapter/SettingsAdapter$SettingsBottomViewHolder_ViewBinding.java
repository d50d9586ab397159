/*
 * Connects a SettingsAdapter.SettingsBottomViewHolder to the bottom row's views, which use the "3"
 * suffixed ids. The title text goes into header, alongside the row layout and the icon. unbind
 * nulls all three.
 */
package com.belvevia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class SettingsAdapter$SettingsBottomViewHolder_ViewBinding<T extends SettingsAdapter.SettingsBottomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsAdapter$SettingsBottomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has another class, so the bottom layout must
    // contain all three views.
    target.header = Utils.findRequiredViewAsType(source, R.id.setting_header3, "field 'header'", TextView.class);
    target.llyItem = Utils.findRequiredViewAsType(source, R.id.llyItem3, "field 'llyItem'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon3, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.llyItem = null;
    target.icon = null;

    this.target = null;
  }
}
