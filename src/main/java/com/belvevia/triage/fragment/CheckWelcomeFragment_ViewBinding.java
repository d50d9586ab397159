/*
 * Connects CheckWelcomeFragment's continue and FAQ views to its layout. Each gets a debouncing
 * click listener that forwards to WelcomeAcknowledged or onFaqClicked. unbind nulls both fields,
 * removes both listeners and clears the target, so a repeated call throws.
 */
package com.belvevia.triage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class CheckWelcomeFragment_ViewBinding<T extends CheckWelcomeFragment> implements Unbinder {
  protected T target;

  private View viewContinueBtn;

  private View viewFaqBtn;

  @UiThread
  public CheckWelcomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_triage_loading_welcome_continue_btn, "field 'mContinueBtn' and method 'WelcomeAcknowledged'");
    target.mContinueBtn = Utils.castView(view, R.id.activity_triage_loading_welcome_continue_btn, "field 'mContinueBtn'", AppCompatTextView.class);
    // Kept so unbind can remove the listener after mContinueBtn is nulled.
    viewContinueBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.WelcomeAcknowledged(v);
      }
    });
    // The FAQ view is cast to TextView, matching the field's declared type.
    view = Utils.findRequiredView(source, R.id.activity_triage_loading_welcome_faq_cta_btn, "field 'mFaqBtn' and method 'onFaqClicked'");
    target.mFaqBtn = Utils.castView(view, R.id.activity_triage_loading_welcome_faq_cta_btn, "field 'mFaqBtn'", TextView.class);
    viewFaqBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFaqClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null once bindings have been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mContinueBtn = null;
    target.mFaqBtn = null;

    // Listeners are detached through the stored views, since the target's fields are already null.
    viewContinueBtn.setOnClickListener(null);
    viewContinueBtn = null;
    viewFaqBtn.setOnClickListener(null);
    viewFaqBtn = null;

    this.target = null;
  }
}
