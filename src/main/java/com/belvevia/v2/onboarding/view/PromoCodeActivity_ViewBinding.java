/*
 * Looks up the toolbar in the inflated layout and assigns it to PromoCodeActivity's toolbar field,
 * failing if the view is missing or of another type. unbind clears the field, and a second unbind
 * throws IllegalStateException because the first one clears target.
 */
package com.belvevia.v2.onboarding.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class PromoCodeActivity_ViewBinding<T extends PromoCodeActivity> implements Unbinder {
  protected T target;

  @UiThread public PromoCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
