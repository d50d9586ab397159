/*
 * Connects a LanguageSettingAdapter.ItemViewHolder to its row views. The constructor looks up the
 * name text, the row layout and the selection icon inside the inflated source view and stores them
 * on the holder. unbind clears those references again.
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

public class LanguageSettingAdapter$ItemViewHolder_ViewBinding<T extends LanguageSettingAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LanguageSettingAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view has
    // another class, and it names the field in the message.
    target.languageName = Utils.findRequiredViewAsType(source, R.id.language_item_name, "field 'languageName'", TextView.class);
    target.language_row_item = Utils.findRequiredViewAsType(source, R.id.laguage_item_row, "field 'language_row_item'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.language_item_selected, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.languageName = null;
    target.language_row_item = null;
    target.icon = null;

    this.target = null;
  }
}
