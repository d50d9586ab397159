/*
 * Connects PasswordConfirmActivity's view fields and click handlers to views found under a source
 * view, and disconnects them again in unbind. The constructor looks up each required view by id
 * and casts it into the target's fields. It attaches debouncing click listeners to the submit
 * button and to the top bar's left image button. Those two clickable views are kept in fields so
 * unbind can detach their listeners.
 */
package com.belvevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvevia.view.TickButtonWithProgress;

import rw.babyl.R;

public class PasswordConfirmActivity_ViewBinding<T extends PasswordConfirmActivity> implements Unbinder {
  protected T target;

  private View continueButtonView;

  private View backButtonView;

  @UiThread
  public PasswordConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils
        .findRequiredView(source, R.id.activity_clinical_record_password_confirmation_submit, "field 'continueButton' and method 'onSubmitButtonTap'");
    target.continueButton = Utils
        .castView(view, R.id.activity_clinical_record_password_confirmation_submit, "field 'continueButton'", TickButtonWithProgress.class);
    continueButtonView = view;
    // The debouncing listener suppresses rapid repeated taps, so a double tap does not submit the
    // password twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonTap();
      }
    });
    target.passwordEditText = Utils
        .findRequiredViewAsType(source, R.id.activity_clinical_record_password_confirmation_password, "field 'passwordEditText'", EditText.class);
    target.resetPasswordHelp = Utils
        .findRequiredViewAsType(source, R.id.activity_clinical_record_password_confirmation_reset_password_help, "field 'resetPasswordHelp'", TextView.class);
    target.accountsRecyclerView = Utils
        .findRequiredViewAsType(source, R.id.activity_clinical_record_password_confirmation_users_list, "field 'accountsRecyclerView'", RecyclerView.class);
    // The back handler has no id on its annotation, so this is the only place it is tied to a
    // view.
    view = Utils.findRequiredView(source, R.id.topbar_left_image_button, "method 'onBackButtonTap'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonTap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.continueButton = null;
    target.passwordEditText = null;
    target.resetPasswordHelp = null;
    target.accountsRecyclerView = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
