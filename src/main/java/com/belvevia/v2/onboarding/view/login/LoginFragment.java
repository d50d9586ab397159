/*
 * Runs the email, password and Facebook sign-in screen as the view side of LoginPresenter. Clicks
 * collect input and call presenter.login, or start FacebookTokenRequestActivity, and the presenter
 * answers through the LoginView callbacks here. Those callbacks show field errors, a snackbar, a
 * modal progress dialog or alert dialogs. They also record on viewState what is showing, so it can
 * be replayed after recreation. Facebook results come back through onActivityResult with request
 * code 1000 and go to the presenter.
 */
package com.belvevia.v2.onboarding.view.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.v2.onboarding.di.OnboardingComponent;
import com.belvevia.v2.onboarding.presenter.LoginPresenter;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.onboarding.view.facebook.FacebookTokenRequestActivity;
import com.belvevia.v2.onboarding.view.passwordinputwidget.PasswordTextInputLayout;
import com.belvevia.v2.onboarding.view.resetpassword.ResetPasswordActivity;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.KeyboardUtils;
import com.belvevia.v2.util.NetworkUtils;

import java.util.ArrayList;

import rw.babyl.R;

/**
 * The flags on viewState record which dialog or progress is showing, so it can be restored
 * after recreation.
 */
public class LoginFragment extends BaseMvpFragment<LoginView, LoginPresenter, LoginViewStateApplier> implements LoginView {

    @BindView(R.id.relative_layout_root_container)
    ViewGroup relativeLayoutRootContainer;
    @BindView(R.id.text_input_edit_text_login_email)
    TextInputEditText textInputEditTextLoginEmail;
    @BindView(R.id.text_input_layout_login_email)
    TextInputLayout textInputLayoutLoginEmail;
    @BindView(R.id.password_text_input_layout_login)
    PasswordTextInputLayout passwordTextInputLayoutLogin;

    /**
     * Not bound by ButterKnife. It must be set before onLoginSuccess runs, because that method
     * builds the home intent with it.
     */
    IntentFactory navigator;

    /**
     * Created in onViewCreated, so every callback below that checks isShowing relies on the view
     * having been created first.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupProgressDialog();
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so Back does not close it; only the dismiss calls in this class do.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.onboarding_login_in_progress));
    }

    @Override
    public void onDestroyView() {
        // Dismissing a dialog that is still showing before the view goes keeps its window from
        // outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_fragment_login;
    }

    @Override
    protected void injectDependencies() {
        getComponent(OnboardingComponent.class).inject(this);
    }

    @NonNull
    @Override
    public com.hannesdorfmann.mosby.mvp.viewstate.ViewState<LoginView> createViewState() {
        return new LoginViewStateApplier();
    }

    @Override
    public void showInvalidEmail() {
        // The layout shows error text only while errorEnabled is on. onEmailChanged turns both off
        // again on the next edit.
        textInputLayoutLoginEmail.setErrorEnabled(true);
        textInputLayoutLoginEmail.setError(getString(R.string.onboarding_invalid_email_error));
    }

    @Override
    public void showEmptyPasswordError() {
        passwordTextInputLayoutLogin.setError(getString(R.string.onboarding_empty_password_error));
    }

    @Override
    public void showOfflineError() {
        // Only the third flag changes here, dropping the progress record. The snackbar itself is
        // not recorded on viewState.
        viewState.clearThird();
        // The Retry action runs onRetryClicked, which repeats loginClicked with whatever the
        // fields hold at that moment.
        Snackbar.make(relativeLayoutRootContainer, R.string.onboarding_offline_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.general_retry, RetryClickListener.create(LoginFragment.this))
                .show();
    }

    final void onRetryClicked(final View view) {
        loginClicked();
    }

    @Override
    public void onLoginSuccess() {
        viewState.clearThird();
        // The dialog may be hidden already, for example if showProgress was never called, so
        // dismiss runs only when it is showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final Intent homeIntent = navigator.createHomeIntent(getActivity());
        // NEW_TASK together with CLEAR_TASK starts home as the only activity in a new task, so
        // Back cannot return to the login screen.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        getActivity().overridePendingTransition(R.anim.right_to_left_slide_in, android.R.anim.fade_out);
    }

    @Override
    public void showLoginFailure() {
        // The second flag marks this dialog as showing, and the third is cleared because progress
        // has ended. reset undoes this when the dialog is confirmed or dismissed.
        viewState.setSecond();
        viewState.clearThird();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
            .setTitle(R.string.onboarding_login_failure_title)
            .setMessage(R.string.onboarding_login_failure_message)
            .setPositiveButton(R.string.general_ok, LoginFailureClickListener.create(this))
            .setOnDismissListener(LoginFailureDismissListener.create(this));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void onLoginFailureConfirmed(final DialogInterface dialog, final int which) {
        // After reset, dialog.dismiss also fires onLoginFailureDismissed, so reset runs twice on
        // the OK path.
        viewState.reset();
        dialog.dismiss();
    }

    final void onLoginFailureDismissed(final DialogInterface dialog) {
        // AlertDialog is cancelable by default, so Back and touches outside also end here and
        // clear the state.
        viewState.reset();
    }

    @Override
    public void showInvalidCredentials() {
        // Follows showLoginFailure, but records the first flag and shows the invalid-credentials
        // message.
        viewState.setFirst();
        viewState.clearThird();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
            .setTitle(R.string.onboarding_login_failure_title)
            .setMessage(R.string.onboarding_login_invalid_credentials_message)
            .setPositiveButton(R.string.general_ok, LoginNegativeClickListener.create(this))
            .setOnDismissListener(LoginDismissListener.create(this));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void onInvalidCredentialsConfirmed(final DialogInterface dialog, final int which) {
        // Resets, then dismisses, in the same order as onLoginFailureConfirmed.
        viewState.reset();
        dialog.dismiss();
    }

    final void onInvalidCredentialsDismissed(final DialogInterface dialog) {
        viewState.reset();
    }

    @Override
    public boolean isOnline() {
        // getActivity returns null once the fragment is detached, so this must be called while it
        // is attached.
        return NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext());
    }

    @Override
    public void showProgress() {
        // The flag is set on every call, but show runs only when the dialog is hidden, so repeated
        // calls do not show it twice.
        viewState.setThird();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showFacebookPermissionsDenied() {
        // The fourth flag is set before the dialog opens and cleared in
        // onFacebookPermissionsDenied when OK is pressed.
        viewState.setFourth();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
            .setTitle(R.string.onboarding_facebook_permissions_denied_title)
            .setMessage(R.string.onboarding_facebook_permissions_denied_message)
            .setPositiveButton(R.string.general_ok, LoginPositiveClickListener.create(this));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void onFacebookPermissionsDenied(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        viewState.clearFourth();
    }

    @Override
    public void showFacebookLoginFailure() {
        // Both Facebook failure kinds reuse the email failure dialog and its state flags.
        showLoginFailure();
    }

    @Override
    public void onFacebookLoginSuccess() {
        // Same navigation as a successful email login, including clearing the task.
        onLoginSuccess();
    }

    @Override
    public void showFacebookLoginError() {
        showLoginFailure();
    }

    @Override
    public void navigateToQueue() {
        QueueActivity.start(getContext());
        // finishAffinity closes this activity and those below it with the same affinity, leaving
        // the queue screen on top.
        getActivity().finishAffinity();
    }

    @OnTextChanged(R.id.text_input_edit_text_login_email)
    public void onEmailChanged() {
        // Runs on each change to the email field through the binding's TextWatcher, removing any
        // invalid-email error.
        textInputLayoutLoginEmail.setError("");
        textInputLayoutLoginEmail.setErrorEnabled(false);
    }

    @OnClick(R.id.button_login)
    public void loginClicked() {
        // No checks are made here; both values go to the presenter as typed, and its answer
        // arrives through the callbacks above.
        final String emailAddress = textInputEditTextLoginEmail.getText().toString();
        final String password = passwordTextInputLayoutLogin.getPassword();
        KeyboardUtils.hideKeyboard(getActivity());
        presenter.login(emailAddress, password);
    }

    @OnClick(R.id.button_login_forgot_password)
    public void forgotPasswordButtonClicked() {
        startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
    }

    @OnClick(R.id.button_login_facebook)
    public void facebookLoginButtonClicked() {
        final ArrayList<String> permissions = presenter.getFacebookPermissions();
        final Intent requestTokenIntent = new Intent(getContext(), FacebookTokenRequestActivity.class);
        // The permission list travels under the key facebook_permissions_requested. 1000 is the
        // request code that onActivityResult matches.
        requestTokenIntent.putExtra("facebook_permissions_requested", permissions);
        startActivityForResult(requestTokenIntent, 1000);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 goes to the presenter; other codes get just the superclass call above.
        if (requestCode == 1000) {
            presenter.handleActivityResult(resultCode, data);
        }
    }
}
