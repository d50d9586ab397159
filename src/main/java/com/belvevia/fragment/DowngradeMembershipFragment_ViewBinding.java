/*
 * Wires the downgrade screen. It finds the remind and continue text views, the loading bar and the
 * do-not-continue view, then fills the three fragment fields. It attaches debouncing click
 * listeners that call the fragment's three click handlers. The clicked views are kept here as
 * well, so unbind can detach their listeners, clear the fields and drop the fragment.
 */
package com.belvevia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import rw.babyl.R;

public class DowngradeMembershipFragment_ViewBinding<T extends DowngradeMembershipFragment> implements Unbinder {
  protected T target;

  /**
   * These three references stay valid after the fragment's own fields are nulled, so unbind can
   * still remove each view's listener.
   */
  private View remindView;

  private View continueView;

  private View doNotContinueView;

  @UiThread
  public DowngradeMembershipFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local variable is reused for each view found in turn.
    View view;
    // findRequiredView fails if the layout lacks this id; the message names both the field and the
    // handler that depend on it.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnRemind, "field 'mRemind' and method 'onReminderClick'");
    target.mRemind = butterknife.internal.Utils.castView(view, R.id.btnRemind, "field 'mRemind'", TextView.class);
    remindView = view;
    // ButterKnife's debouncing listener ignores extra taps that come in before the current click
    // has been handled, so a double tap sends one reminder request.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReminderClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnContinue, "field 'mContinue' and method 'onContinueClick'");
    target.mContinue = butterknife.internal.Utils.castView(view, R.id.btnContinue, "field 'mContinue'", TextView.class);
    continueView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
    // The loading bar is looked up only as a field, with no click handler.
    target.mLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_reminder, "field 'mLoading'", ProgressBar.class);
    // tvDonotContinue is found only to attach a click handler; the fragment has no field for it.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvDonotContinue, "method 'onDoNotContinueClick'");
    doNotContinueView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoNotContinueClick(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");    

    target.mRemind = null;
    target.mContinue = null;
    target.mLoading = null;

    // Listeners are removed so the views stop calling the fragment after unbinding.
    remindView.setOnClickListener(null);
    remindView = null;
    continueView.setOnClickListener(null);
    continueView = null;
    doNotContinueView.setOnClickListener(null);
    doNotContinueView = null;

    this.target = null;
  }
}
