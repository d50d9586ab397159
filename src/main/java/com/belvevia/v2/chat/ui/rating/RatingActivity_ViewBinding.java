/*
 * Connects RatingActivity's toolbar field to the view with id R.id.toolbar inside the given source
 * view, and clears that field again on unbind.
 */
package com.belvevia.v2.chat.ui.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class RatingActivity_ViewBinding<T extends RatingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RatingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
