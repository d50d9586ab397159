/*
 * Implements the reset-password form. The send button reads the typed email, hides the keyboard
 * and hands the address to the presenter. The remaining view methods show email errors, the
 * offline notice, progress, success and failure. Progress, success and failure each record a flag
 * in viewState before changing the screen, so ResetPasswordViewState can replay them when the view
 * is rebuilt. The progress dialog is recreated with each view and dismissed when the view is torn
 * down, and confirming success finishes the hosting activity.
 */
package com.belvevia.v2.onboarding.view.resetpassword;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.onboarding.di.ResetPasswordComponent;
import com.belvevia.v2.onboarding.presenter.ResetPasswordPresenter;
import com.belvevia.v2.util.KeyboardUtils;
import com.belvevia.v2.util.NetworkUtils;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import rw.babyl.R;

public class ResetPasswordFragment
	extends BaseMvpFragment<ResetPasswordView, ResetPasswordPresenter, ResetPasswordViewState> implements
																										  ResetPasswordView {
	@BindView(R.id.linear_layout_root_container) LinearLayout linearLayoutRootContainer;
	@BindView(R.id.text_input_layout_reset_password_email) TextInputLayout textInputLayoutResetPasswordEmail;
	@BindView(R.id.text_input_edit_text_reset_password_email) EditText editTextResetPasswordEmail;

	private ProgressDialog progressDialog;

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initProgressDialog();
	}

	private void initProgressDialog() {
		// Built per view creation; not cancellable, so only hideProgress or onDestroyView closes it.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage(getString(R.string.onboarding_reset_password_in_progress));
		progressDialog.setCancelable(false);
	}

	@Override public void onDestroyView() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// Dismissing here keeps a showing dialog from outliving the view's window; the null
			// check covers teardown before initProgressDialog assigned it.
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override protected int getLayoutId() {
		return R.layout.v2_fragment_reset_password;
	}

	/**
	 * Casts the component obtained through getComponent to ResetPasswordComponent and injects this
	 * fragment from it.
	 */
	@Override protected void injectDependencies() {
		((ResetPasswordComponent) getComponent(ResetPasswordComponent.class)).inject(this);
	}

	@NonNull @Override public ViewState<ResetPasswordView> createViewState() {
		return new ResetPasswordViewState();
	}

	@OnTextChanged(R.id.text_input_edit_text_reset_password_email)
	public void emailChanged() {
		// Runs on every text change, so a shown email error disappears as soon as the user edits
		// the address.
		textInputLayoutResetPasswordEmail.setError("");
		textInputLayoutResetPasswordEmail.setErrorEnabled(false);
	}

	@OnClick(R.id.button_reset_password_send)
	public void sendButtonClicked() {
		// The field text is passed as is, with no trimming or empty check in this method.
		String email = editTextResetPasswordEmail.getText().toString();

		KeyboardUtils.hideKeyboard(getActivity());

		presenter.requestPasswordReset(email);
	}

	@Override public void showEmailError() {
		textInputLayoutResetPasswordEmail.setError(getString(R.string.onboarding_invalid_email_error));
		textInputLayoutResetPasswordEmail.setErrorEnabled(true);
	}

	@Override public boolean isOnline() {
		// Dereferences getActivity, so this must only run while the fragment is attached.
		return NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext());
	}

	@Override public void showOfflineError() {
		Snackbar.make(linearLayoutRootContainer, R.string.onboarding_offline_error, Snackbar.LENGTH_LONG).setAction(
				R.string.general_retry, new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Retry reruns the whole send path, re-reading whatever the field holds at
						// that moment rather than the address first sent.
						sendButtonClicked();
					}
				}).show();
	}

	@Override public void showResetSuccess() {
		// The flag is set before the dialog appears, so a rebuilt view shows it again through
		// apply; nothing here resets it, and OK finishes the activity instead.
		viewState.setSuccessShowing(true);

		new AlertDialog.Builder(getActivity()).setTitle(R.string.onboarding_reset_password_success_title)
			.setMessage(R.string.onboarding_reset_password_success_message)
			.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					getActivity().finish();
				}
			}).create().show();
	}

	@Override public void showResetFailure() {
		// Both the OK button and any other dismissal clear the flag, so a dialog closed without OK
		// is not replayed on the next rebuild.
		viewState.setFailureShowing(true);

		new AlertDialog.Builder(getActivity()).setTitle(R.string.onboarding_reset_password_failure_title)
			.setMessage(R.string.onboarding_reset_password_failure_message)
			.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					viewState.setFailureShowing(false);
				}
			}).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(DialogInterface dialog) {
					viewState.setFailureShowing(false);
				}
			}).create().show();
	}

	@Override public void showProgress() {
		viewState.setProgressShowing(true);

		// The isShowing guard makes a repeated call harmless, for example a replay by the view
		// state while the dialog is already up.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override public void hideProgress() {
		viewState.setProgressShowing(false);

		// Likewise tolerates a hide call when no dialog is showing.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
