/*
 * Connects a LanguageSettingAdapter.SettingsBottomViewHolder to the bottom row's views, using the
 * ids with the "1" suffix from that layout. The constructor stores the name text, the row layout
 * and the icon on the holder, and unbind nulls them.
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

public class LanguageSettingAdapter$SettingsBottomViewHolder_ViewBinding<T extends LanguageSettingAdapter.SettingsBottomViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LanguageSettingAdapter$SettingsBottomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has the wrong view class, so a layout missing one
    // of these views fails at holder creation.
    target.languageName = Utils.findRequiredViewAsType(source, R.id.language_item_name1, "field 'languageName'", TextView.class);
    target.language_row_item = Utils.findRequiredViewAsType(source, R.id.laguage_item_row1, "field 'language_row_item'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.language_item_selected1, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.languageName = null;
    target.language_row_item = null;
    target.icon = null;

    // Clearing target last means any later unbind call hits the null check above.
    this.target = null;
  }
}
