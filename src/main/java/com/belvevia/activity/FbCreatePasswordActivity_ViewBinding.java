/*
 * Binds FbCreatePasswordActivity's two password fields and its submit button from the layout. It
 * routes clicks on the submit button and on the top bar's left image button to the activity's tap
 * handlers through DebouncingOnClickListener, which ignores rapid repeat clicks. Both clicked
 * views are kept so that unbind can detach their listeners and null every bound field; a second
 * unbind throws IllegalStateException.
 */
package com.belvevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvevia.view.TickButtonWithProgress;

import rw.babyl.R;

public class FbCreatePasswordActivity_ViewBinding<T extends FbCreatePasswordActivity> implements Unbinder {
  protected T target;

  private View continueButtonView;

  private View backButtonView;

  @UiThread
  public FbCreatePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_create_password_enter_password_hint, "field 'passwordEditText'", EditText.class);
        target.confirm_passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_create_password_enter_confirm_password_hint, "field 'confirm_passwordEditText'", EditText.class);
        View view;
        // The lookup and the cast are split so the same view can serve both the field and the
        // click handler. The description strings appear only in the error thrown when the view is
        // missing or is not a TickButtonWithProgress.
        view = Utils.findRequiredView(source, R.id.button_create_password_submit, "field 'continueButton' and method 'onContinueButtonTap'");
        target.continueButton = Utils.castView(view, R.id.button_create_password_submit, "field 'continueButton'", TickButtonWithProgress.class);
        continueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onContinueButtonTap(clickedView);
          }
        });
        view = Utils.findRequiredView(source, R.id.topbar_left_image_button, "method 'onBackButtonTap'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onBackButtonTap(clickedView);
          }
        });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordEditText = null;
    target.confirm_passwordEditText = null;
    target.continueButton = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listeners, so nothing calls the target after unbind.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
