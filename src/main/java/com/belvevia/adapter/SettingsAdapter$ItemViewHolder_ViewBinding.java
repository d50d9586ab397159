/*
 * Connects a SettingsAdapter.ItemViewHolder to a settings row. The constructor finds the title
 * text, the row layout and the icon in the source view and stores them on the holder. unbind
 * clears them and refuses a second call.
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

public class SettingsAdapter$ItemViewHolder_ViewBinding<T extends SettingsAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if item_title is missing or is not a TextView, naming personName in the message.
    target.personName = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'personName'", TextView.class);
    target.llyItem = Utils.findRequiredViewAsType(source, R.id.llyItem, "field 'llyItem'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so repeating the call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personName = null;
    target.llyItem = null;
    target.icon = null;

    this.target = null;
  }
}
