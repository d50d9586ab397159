/*
 * Binds NonScrollingOptionsWidget's LinearLayout field. No listeners are set, so unbind only nulls
 * that field and the target, and it throws if called twice.
 */
package com.belvevia.v2.chat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class NonScrollingOptionsWidget_ViewBinding<T extends NonScrollingOptionsWidget>
  implements Unbinder {

  protected T target;

  @UiThread
  public NonScrollingOptionsWidget_ViewBinding(T target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.non_scrolling_view_linear_layout, "field 'linearLayout'",
        LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearLayout = null;

    this.target = null;
  }
}
