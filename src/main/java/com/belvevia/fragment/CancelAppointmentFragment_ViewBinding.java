/*
 * Puts the cancel screen's RecyclerView and ProgressBar into the fragment's fields and clears them
 * again on unbind. findRequiredViewAsType fails if either id is missing from the layout or has the
 * wrong view type.
 */
package com.belvevia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import rw.babyl.R;

public class CancelAppointmentFragment_ViewBinding<T extends CancelAppointmentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CancelAppointmentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.membership_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel_progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind nulls target as its last step, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");    

    target.mRecycler = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
