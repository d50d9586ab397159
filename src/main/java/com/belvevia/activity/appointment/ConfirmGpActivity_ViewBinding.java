/*
 * Butter Knife view binding for ConfirmGpActivity. The constructor finds the practice name,
 * address and phone text views and three buttons in the source view, writes the views into the
 * target's fields, and attaches click listeners that forward to the target's handler methods. The
 * binding keeps its own references to the three clickable views so unbind can detach their
 * listeners. unbind works once: it clears the target fields and drops the target.
 */
package com.belvevia.activity.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ConfirmGpActivity_ViewBinding<T extends ConfirmGpActivity> implements Unbinder {
  protected T target;

  private View dontSendView;

  private View confirmPractiseView;

  private View cancelPractiseView;

  @UiThread
  public ConfirmGpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If a required view is missing from the layout or has another type, this lookup throws, and
    // the quoted description names the field in the error.
    target.tvPractiseName = Utils.findRequiredViewAsType(source, R.id.tvGpPractiseName, "field 'tvPractiseName'", TextView.class);
    target.tvPractiseAddress = Utils.findRequiredViewAsType(source, R.id.tvGpPractiseAddress, "field 'tvPractiseAddress'", TextView.class);
    target.tvPractisePhoneNum = Utils.findRequiredViewAsType(source, R.id.tvGpPractisePhoneNo, "field 'tvPractisePhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDontSend, "field 'btnDontSend' and method 'onDontsendClick'");
    target.btnDontSend = Utils.castView(view, R.id.btnDontSend, "field 'btnDontSend'", Button.class);
    dontSendView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDontsendClick(v);
      }
    });
    // The confirm and cancel buttons feed no target field; they are bound only for their click
    // handlers.
    view = Utils.findRequiredView(source, R.id.btn_confirm_gp_practise, "method 'onConfirmPractiseClick'");
    confirmPractiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmPractiseClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_gp_practise, "method 'onCancelPractiseClick'");
    cancelPractiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelPractiseClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPractiseName = null;
    target.tvPractiseAddress = null;
    target.tvPractisePhoneNum = null;
    target.btnDontSend = null;

    // Removing the listeners releases the anonymous classes that hold the target.
    dontSendView.setOnClickListener(null);
    dontSendView = null;
    confirmPractiseView.setOnClickListener(null);
    confirmPractiseView = null;
    cancelPractiseView.setOnClickListener(null);
    cancelPractiseView = null;

    this.target = null;
  }
}
