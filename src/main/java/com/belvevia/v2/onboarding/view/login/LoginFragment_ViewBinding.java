/*
 * Connects a LoginFragment to its inflated layout. It fills four view fields, hooks a TextWatcher
 * on the email field that calls onEmailChanged on every change, and sets debounced click listeners
 * on the login, forgot-password and Facebook buttons. Each hooked view is kept in a field so
 * unbind can remove exactly the listener or watcher it added, then null the fragment's fields and
 * its own. After unbind the target is null, and a second call throws.
 */
package com.belvevia.v2.onboarding.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvevia.v2.onboarding.view.passwordinputwidget.PasswordTextInputLayout;

import rw.babyl.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  private View emailEditText;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener matches by
   * reference.
   */
  private TextWatcher emailTextWatcher;

  private View loginButton;

  private View forgotPasswordButton;

  private View facebookLoginButton;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.relativeLayoutRootContainer = Utils.findRequiredViewAsType(source, R.id.relative_layout_root_container, "field 'relativeLayoutRootContainer'", ViewGroup.class);
    // The email view is looked up once and used twice: as the bound field and as the host of the
    // text watcher. The description names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_login_email, "field 'textInputEditTextLoginEmail' and method 'onEmailChanged'");
    // castView checks that the found view is a TextInputEditText and throws otherwise.
    target.textInputEditTextLoginEmail = Utils.castView(view, R.id.text_input_edit_text_login_email, "field 'textInputEditTextLoginEmail'", TextInputEditText.class);
    emailEditText = view;
    emailTextWatcher = new TextWatcher() {
      // Only onTextChanged forwards, so the error clears while each change is made; the other two
      // callbacks do nothing.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    target.textInputLayoutLoginEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_login_email, "field 'textInputLayoutLoginEmail'", TextInputLayout.class);
    target.passwordTextInputLayoutLogin = Utils.findRequiredViewAsType(source, R.id.password_text_input_layout_login, "field 'passwordTextInputLayoutLogin'", PasswordTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.button_login, "method 'loginClicked'");
    loginButton = view;
    // loginClicked takes no View, so the clicked view is not passed on. The debouncing listener
    // collapses rapid double taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login_forgot_password, "method 'forgotPasswordButtonClicked'");
    forgotPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forgotPasswordButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login_facebook, "method 'facebookLoginButtonClicked'");
    facebookLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.facebookLoginButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relativeLayoutRootContainer = null;
    target.textInputEditTextLoginEmail = null;
    target.textInputLayoutLoginEmail = null;
    target.passwordTextInputLayoutLogin = null;

    ((TextView) emailEditText).removeTextChangedListener(emailTextWatcher);
    // The watcher was detached just above using this same instance, so both references can now be
    // dropped.
    emailTextWatcher = null;
    emailEditText = null;
    // Null listeners stop the buttons from calling into the fragment after unbind.
    loginButton.setOnClickListener(null);
    loginButton = null;
    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
    facebookLoginButton.setOnClickListener(null);
    facebookLoginButton = null;

    this.target = null;
  }
}
