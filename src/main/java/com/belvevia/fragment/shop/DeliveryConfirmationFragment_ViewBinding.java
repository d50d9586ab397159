/*
 * Binds the annotated fields of DeliveryConfirmationFragment to views found in the given root
 * view, and routes clicks on the confirm view to onButtonClick. The constructor looks up each view
 * as required, so a missing id makes it fail. unbind clears the fields and the click listener, and
 * a second call throws.
 */
package com.belvevia.fragment.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class DeliveryConfirmationFragment_ViewBinding<T extends DeliveryConfirmationFragment> implements Unbinder {
  protected T target;

  private View confirmView;

  @UiThread
  public DeliveryConfirmationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.prescription_list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onButtonClick'");
    confirmView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another, so a
    // quick double tap calls onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mList = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
