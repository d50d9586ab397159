/*
 * Sets the activity's toolbar field from the layout on construction and sets it back to null on
 * unbind. After that, a second unbind is refused.
 */
package com.belvevia.v2.maps.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import rw.babyl.R;

/**
 * Binds the toolbar field and clears it on unbind.
 */
public class MapsActivity_ViewBinding<T extends MapsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MapsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the source has no view with R.id.toolbar or that view is not a Toolbar, so a
    // missing view fails at bind time.
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target is released after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
