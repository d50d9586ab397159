/*
 * Butter Knife binding that sets FacebookRegistrationActivity's toolbar field from the required
 * R.id.toolbar view. unbind clears that field and the target, and throws if it is called a second
 * time.
 */
package com.belvevia.v2.onboarding.view.facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class FacebookRegistrationActivity_ViewBinding<T extends FacebookRegistrationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FacebookRegistrationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
