/*
 * Butter Knife binding for SelectDeliveryTypeFragment: the constructor finds the delivery_types
 * RecyclerView in the source view and stores it in mRecyclerList, failing if it is missing or of
 * another type, and unbind clears that field.
 */
package com.belvevia.fragment.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class SelectDeliveryTypeFragment_ViewBinding<T extends SelectDeliveryTypeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectDeliveryTypeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerList = Utils.findRequiredViewAsType(source, R.id.delivery_types, "field 'mRecyclerList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerList = null;

    this.target = null;
  }
}
