/*
 * Fills the settings fragment's single list field from the layout and clears it on unbind.
 */
package com.belvevia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class SettingsListFragment_ViewBinding<T extends SettingsListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no RecyclerView with this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind may run only once; the first call nulls target, so a repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
