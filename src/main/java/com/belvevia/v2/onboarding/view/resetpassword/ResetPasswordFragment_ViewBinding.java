/*
 * Connects the fragment's fields and listeners to its layout. The constructor looks up each
 * required view by id and assigns the three fields. It also attaches a text watcher that calls
 * emailChanged and a click listener that calls sendButtonClicked. It keeps the email view, the
 * watcher and the button so that unbind can detach exactly those listeners and null every field;
 * unbind is single-use.
 */
package com.belvevia.v2.onboarding.view.resetpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ResetPasswordFragment_ViewBinding<T extends ResetPasswordFragment> implements Unbinder {
	protected T target;

	private View emailEditTextView;

	private TextWatcher emailTextWatcher;

	private View sendButtonView;

	@UiThread public ResetPasswordFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.linearLayoutRootContainer =
			Utils.findRequiredViewAsType(source, R.id.linear_layout_root_container, "field 'linearLayoutRootContainer'",
										  LinearLayout.class);
		target.textInputLayoutResetPasswordEmail =
			Utils.findRequiredViewAsType(source, R.id.text_input_layout_reset_password_email,
										  "field 'textInputLayoutResetPasswordEmail'", TextInputLayout.class);
		// The email view serves both as a field and as the watcher host, so it is found once
		// untyped and cast separately for the field.
		view = Utils.findRequiredView(source, R.id.text_input_edit_text_reset_password_email,
														  "field 'editTextResetPasswordEmail' and method 'emailChanged'");
		target.editTextResetPasswordEmail =
			Utils.castView(view, R.id.text_input_edit_text_reset_password_email,
												  "field 'editTextResetPasswordEmail'", EditText.class);
		emailEditTextView = view;
		emailTextWatcher = new TextWatcher() {
			// Only onTextChanged forwards to the fragment; the before and after hooks do nothing.
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				target.emailChanged();
			}

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(emailTextWatcher);
		view = Utils.findRequiredView(source, R.id.button_reset_password_send, "method 'sendButtonClicked'");
		sendButtonView = view;
		// The debouncing listener drops clicks that arrive in quick succession, so a double tap
		// triggers sendButtonClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.sendButtonClicked();
			}
		});
	}

	@CallSuper @Override public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.linearLayoutRootContainer = null;
		target.textInputLayoutResetPasswordEmail = null;
		target.editTextResetPasswordEmail = null;

		((TextView) emailEditTextView).removeTextChangedListener(emailTextWatcher);
		emailTextWatcher = null;
		emailEditTextView = null;
		sendButtonView.setOnClickListener(null);
		sendButtonView = null;

		// target is cleared last; the null check at the top of unbind is what makes a second call
		// throw.
		this.target = null;
	}
}
