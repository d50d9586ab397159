/*
 * Binds ScrollingOptionsWidget's view fields from its inflated hierarchy and routes confirm-button
 * clicks to confirmButtonClicked. Every lookup is required, so a missing id or a view of the wrong
 * type fails in the constructor rather than later. unbind reverses each assignment and clears
 * target, so it may be called only once.
 */
package com.belvevia.v2.chat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import rw.babyl.R;

public class ScrollingOptionsWidget_ViewBinding<T extends ScrollingOptionsWidget> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can detach the click listener after target.confirmTextView has
   * already been nulled.
   */
  private View confirmButtonView;

  @UiThread
  public ScrollingOptionsWidget_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.optionsListView = Utils.findRequiredViewAsType(source, R.id.options_recycler_view, "field 'optionsListView'", ListView.class);
    // One lookup serves both the field and the click handler; the view is cast to TextView for the
    // field and kept as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.options_confirm_button, "field 'confirmTextView' and method 'confirmButtonClicked'");
    target.confirmTextView = Utils.castView(view, R.id.options_confirm_button, "field 'confirmTextView'", TextView.class);
    confirmButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // confirmButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirmButtonClicked(clickedView);
      }
    });
    target.topBar = Utils.findRequiredView(source, R.id.options_top_bar, "field 'topBar'");
    target.bottomBar = Utils.findRequiredView(source, R.id.options_bottom_bar, "field 'bottomBar'");
    target.dividerSpace = Utils.findRequiredView(source, R.id.divider_space, "field 'dividerSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.optionsListView = null;
    target.confirmTextView = null;
    target.topBar = null;
    target.bottomBar = null;
    target.dividerSpace = null;

    // Detaching the listener stops the view from holding the anonymous class, which captures
    // target.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    this.target = null;
  }
}
