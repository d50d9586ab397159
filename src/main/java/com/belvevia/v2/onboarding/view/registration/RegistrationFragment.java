/*
 * registerButtonClicked reads the form into a Patient, lets the presenter validate it, and then
 * either registers or offers Retry when offline. The presenter answers through the
 * RegistrationView methods. showLoading, showRegistrationError and showFacebookPermissionsError
 * record their state in the view state so it can be replayed after recreation, while success
 * resets it. promoCodeData is shared by the form, the promo code screen and redemption. It is set
 * only through showPromoCode, and redemption reads it after registration succeeds.
 */
package com.belvevia.v2.onboarding.view.registration;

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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.activity.payments.PromotionTransactionActivity;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.api.request.base.Response;
import com.belvevia.api.request.payments.RedemptionPost;
import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.model.Patient;
import com.belvevia.model.payments.Redemption;
import com.belvevia.v2.accountmanager.AccountHelper;
import com.belvevia.v2.onboarding.di.OnboardingComponent;
import com.belvevia.v2.onboarding.presenter.PatientRegistrationPresenter;
import com.belvevia.v2.onboarding.view.PromoCodeActivity;
import com.belvevia.v2.onboarding.view.QueueActivity;
import com.belvevia.v2.onboarding.view.facebook.FacebookRegistrationActivity;
import com.belvevia.v2.onboarding.view.facebook.FacebookTokenRequestActivity;
import com.belvevia.v2.onboarding.view.passwordinputwidget.PasswordTextInputLayout;
import com.belvevia.v2.onboarding.view.regionpickerwidget.RegionAndLanguagePickerWidget;
import com.belvevia.v2.retrofit.general.PromoCodeData;
import com.belvevia.v2.util.IntentFactory;
import com.belvevia.v2.util.KeyboardUtils;
import com.belvevia.v2.util.NetworkUtils;
import com.facebook.AccessToken;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import rw.babyl.R;

/**
 * Sign up with email: first and last name, email, password, region and language, an optional
 * promo code (checked on PromoCodeActivity) and the terms and conditions; or sign up with
 * Facebook. A new patient on the waiting list goes to the queue, any other home, after the promo
 * code, if one was given, has been redeemed (going home, a code with a promotion then opens its
 * payment screen over home). The views are bound by RegistrationFragment_ViewBinding.
 */
public class RegistrationFragment
        extends BaseMvpFragment<RegistrationView, PatientRegistrationPresenter, RegistrationViewState>
        implements RegistrationView {

    /**
     * Request codes that onActivityResult uses to tell the Facebook token result from the promo
     * code result, so the two values must differ.
     */
    private static final int REQUEST_FACEBOOK_TOKEN = 1000;
    private static final int REQUEST_PROMO_CODE = 1001;

    ViewGroup scrollViewRegistrationContainer;
    Button buttonRegistrationFacebook;
    TextInputLayout textInputLayoutRegistrationFirstName;
    TextInputLayout textInputLayoutRegistrationLastName;
    TextInputLayout textInputLayoutRegistrationEmail;
    RelativeLayout relativeLayoutRegistrationPromoCode;
    TextInputLayout textInputLayoutRegistrationPromoCode;
    ImageView imageViewDeletedRegistrationPromoCode;
    TextView textViewPasswordGuideline;
    Button buttonRegistrationCode;
    Button buttonRegistrationRegister;
    TextView textViewRegistrationTermsAndConditions;
    TextInputEditText textInputEditTextRegistrationFirstName;
    TextInputEditText textInputEditTextRegistrationLastName;
    TextInputEditText textInputEditTextRegistrationEmail;
    PasswordTextInputLayout passwordTextInputLayoutRegistration;
    RegionAndLanguagePickerWidget regionAndLanguagePickerWidget;
    TextInputEditText textInputEditTextRegistrationPromoCode;
    TextView textViewPromoCodeInfo;

    /**
     * Source of the terms intent and the home intent.
     */
    IntentFactory intentFactory;

    /**
     * The promo code accepted on PromoCodeActivity; kept with the retained fragment.
     */
    private PromoCodeData promoCodeData;
    /**
     * Non-cancelable dialog shown during registration and redemption. It is built anew with each
     * view.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Built first: restoring the view state in super may show it again.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.registration_in_progress));
        progressDialog.setCancelable(false);
        super.onViewCreated(view, savedInstanceState);
        showPromoCode(promoCodeData);
    }

    @Override
    public void onDestroyView() {
        // Dismisses a showing dialog before its view goes; the next onViewCreated builds a fresh
        // one.
        hideProgress();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v2_fragment_registration;
    }

    @Override
    protected void injectDependencies() {
        // Looks up the OnboardingComponent by type and injects this fragment's fields from it.
        getComponent(OnboardingComponent.class).inject(this);
    }

    @NonNull
    @Override
    public ViewState<RegistrationView> createViewState() {
        // Holds which progress or dialog was up, so the restore can call showProgress,
        // showRegistrationFailure or showFacebookPermissionsDenied.
        return new RegistrationViewState();
    }

    public void registerButtonClicked() {
        // Names and email are trimmed, so "  Ann " is sent as "Ann", but the password is taken
        // exactly as entered.
        Patient patient = new Patient();
        patient.setFirstName(textInputEditTextRegistrationFirstName.getText().toString().trim());
        patient.setLastName(textInputEditTextRegistrationLastName.getText().toString().trim());
        patient.setEmail(textInputEditTextRegistrationEmail.getText().toString().trim());
        patient.setPassword(passwordTextInputLayoutRegistration.getPassword());
        patient.setRegionId(regionAndLanguagePickerWidget.getSelectedRegionId());
        int languageId = regionAndLanguagePickerWidget.getSelectedLanguageId();
        // A language id of -1 is stored as null. Any other id, for example 2, is set as is.
        patient.setLanguageId(languageId == -1 ? null : languageId);

        // The keyboard is hidden whether or not validation passes.
        KeyboardUtils.hideKeyboard(getActivity());
        // When validate returns false, nothing is sent and no network check or snackbar follows.
        if (!presenter.validate(patient)) {
            return;
        }
        // The network is checked only after validation. When offline, Retry calls
        // handleFirstClick, which runs this whole method again.
        if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            presenter.registerPatient(patient);
        } else {
            Snackbar.make(scrollViewRegistrationContainer, R.string.onboarding_offline_error, Snackbar.LENGTH_LONG)
                    .setAction(R.string.general_retry, FragmentFirstClickForwarder.create(this))
                    .show();
        }
    }

    /**
     * A long press is not consumed, so it registers like a tap.
     */
    public boolean registerButtonLongClicked() {
        return false;
    }

    /**
     * Retry of the offline message.
     */
    final void handleFirstClick(View view) {
        // Reads every field again, so edits made while offline are used.
        registerButtonClicked();
    }

    /**
     * Retry of the region message: loads the regions again.
     */
    final void handleSecondClick(View view) {
        regionAndLanguagePickerWidget.loadRegions();
    }

    public void facebookRegistrationButtonClicked() {
        Intent requestTokenIntent = new Intent(getContext(), FacebookTokenRequestActivity.class);
        // The token screen's answer returns through onActivityResult under REQUEST_FACEBOOK_TOKEN.
        requestTokenIntent.putExtra("facebook_permissions_requested", presenter.getFacebookPermissions());
        startActivityForResult(requestTokenIntent, REQUEST_FACEBOOK_TOKEN);
    }

    /**
     * The code text and the edit button both reopen the promo code screen with the current code.
     */
    public void codeTextClicked() {
        openPromoCodeScreen();
    }

    public void editCodeButtonClicked() {
        openPromoCodeScreen();
    }

    public void deletePromoCodeButtonClicked() {
        // Also clears promoCodeData, so a later successful registration skips redemption.
        showPromoCode(null);
    }

    public void termsAndConditionsClicked() {
        startActivity(intentFactory.createTermsIntent(getActivity()));
    }

    public void onFirstNameChanged() {
        clearError(textInputLayoutRegistrationFirstName);
    }

    public void onLastNameChanged() {
        clearError(textInputLayoutRegistrationLastName);
    }

    public void onEmailChanged() {
        clearError(textInputLayoutRegistrationEmail);
    }

    /**
     * Clears the text and disables the error, which removes the error line entirely; showError
     * enables it again before setting text.
     */
    private void clearError(TextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    private void showError(TextInputLayout layout, int messageRes) {
        layout.setErrorEnabled(true);
        layout.setError(getString(messageRes));
    }

    private void openPromoCodeScreen() {
        Intent intent = new Intent(getActivity(), PromoCodeActivity.class);
        // Sends an empty string rather than null when no code is kept.
        intent.putExtra("EXTRA_PROMO_CODE", promoCodeData == null ? "" : promoCodeData.getCode());
        startActivityForResult(intent, REQUEST_PROMO_CODE);
        // Must follow the start call so that it applies to that transition: the new screen slides
        // up while this one fades.
        getActivity().overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
    }

    /**
     * Shows the accepted code with its title in place of the "I have a code" button, or the
     * button again when there is no code.
     */
    private void showPromoCode(PromoCodeData data) {
        // Stored first, so promoCodeData always matches what is shown. Passing null is the only
        // way to remove the code.
        promoCodeData = data;
        if (data == null) {
            textInputEditTextRegistrationPromoCode.setText("");
            textViewPromoCodeInfo.setText("");
            relativeLayoutRegistrationPromoCode.setVisibility(View.GONE);
            buttonRegistrationCode.setVisibility(View.VISIBLE);
        } else {
            textInputEditTextRegistrationPromoCode.setText(data.getCode());
            textViewPromoCodeInfo.setText(data.getTitle());
            relativeLayoutRegistrationPromoCode.setVisibility(View.VISIBLE);
            buttonRegistrationCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results go to the presenter whatever their result code.
        if (requestCode == REQUEST_FACEBOOK_TOKEN) {
            // The token screen answers with its own result codes, which the presenter reads.
            presenter.onActivityResult(resultCode, data);
        } else if (requestCode == REQUEST_PROMO_CODE && resultCode == android.app.Activity.RESULT_OK
                && data != null) {
            // Only an OK result that carries a code replaces the current one. A cancel, or an OK
            // result without the extra, keeps the earlier code.
            PromoCodeData accepted = data.getParcelableExtra("EXTRA_PROMO_CODE_INFO");
            if (accepted != null) {
                showPromoCode(accepted);
            }
        }
    }

    @Override
    public void showLoading() {
        // Records the loading state before showing progress, so a recreated view shows the
        // progress again.
        viewState.setStateOne();
        showProgress();
    }

    @Override
    public void showProgress() {
        // The guards make repeated calls harmless and skip the call when no dialog exists yet.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showQueuedMessage() {
        // Success drops the recorded state, so no progress or dialog comes back after recreation.
        viewState.reset();
        hideProgress();
        // A code that is null or empty counts as no code. Otherwise the code is redeemed before
        // the queue opens, whatever the outcome.
        if (promoCodeData != null && !TextUtils.isEmpty(promoCodeData.getCode())) {
            redeemPromoCode(promoCodeData.getCode(), true);
        } else {
            openQueue();
        }
    }

    private void openQueue() {
        QueueActivity.start(getContext());
        // finishAffinity closes this activity and those below it in its task, so Back cannot
        // return to sign-up from the queue.
        getActivity().finishAffinity();
    }

    @Override
    public void navigateToNextStep() {
        viewState.reset();
        hideProgress();
        // Same choice as showQueuedMessage, except that a successful redemption is handed to home.
        if (promoCodeData != null && !TextUtils.isEmpty(promoCodeData.getCode())) {
            redeemPromoCode(promoCodeData.getCode(), false);
        } else {
            openHome(null);
        }
    }

    /**
     * Redeems the promo code for the new patient (POST /api/v1/redemptions). The queue (for a
     * patient on the waiting list) or home opens whatever the outcome; a failure is only reported.
     */
    private void redeemPromoCode(String code, final boolean queued) {
        long patientId;
        try {
            // Long.parseLong throws NumberFormatException for null or non-numeric text such as
            // "abc". Redemption is then skipped and the next screen opens at once.
            patientId = Long.parseLong(AccountHelper.getWsseId(getActivity().getApplicationContext()));
        } catch (NumberFormatException e) {
            openNext(queued, null);
            return;
        }
        showProgress();
        new RedemptionPost().withEntry(code, patientId).execute(getActivity(), new RequestListener<Redemption>() {
            @Override
            public void onRequestComplete(Response<Redemption> response) {
                // The fragment may be detached by the time the response arrives; without this
                // check getActivity would return null below.
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                if (response.isSuccess()) {
                    openNext(queued, response.getData());
                } else {
                    // The server's message is shown only when non-empty. Either way the next
                    // screen opens with no redemption.
                    String error = response.getUserResponseError();
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                    }
                    openNext(queued, null);
                }
            }
        });
    }

    private void openNext(boolean queued, Redemption redemption) {
        // The queue ignores the redemption; only home uses it.
        if (queued) {
            openQueue();
        } else {
            openHome(redemption);
        }
    }

    /**
     * Opens home as a new task, so Back does not return to sign-up; a redemption with a promotion
     * opens its payment screen over home.
     */
    private void openHome(Redemption redemption) {
        Intent homeIntent = intentFactory.createHomeIntent(getActivity());
        // CLEAR_TASK takes effect only together with NEW_TASK.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (redemption != null && redemption.getPromotion() != null) {
            Intent promotionIntent = new Intent(getActivity(), PromotionTransactionActivity.class);
            promotionIntent.putExtra("KEY_REDEMPTION", redemption);
            // Home is first in the array, so Back from the promotion screen lands on home.
            getActivity().startActivities(new Intent[]{homeIntent, promotionIntent});
        } else {
            startActivity(homeIntent);
        }
        getActivity().overridePendingTransition(R.anim.right_to_left_slide_in, android.R.anim.fade_out);
    }

    @Override
    public void showRegistrationError() {
        // Records the failure so a recreated view shows the dialog again until
        // onFailureDialogConfirmed clears it.
        viewState.setStateTwo();
        hideProgress();
        showRegistrationFailure();
    }

    @Override
    public void showRegistrationFailure() {
        // Not cancelable, so the dialog closes only through OK, and that is where the recorded
        // failure is cleared.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.onboarding_registration_failure_title)
                .setMessage(R.string.onboarding_registration_failure_message)
                .setPositiveButton(R.string.general_ok, FragmentDialogClickForwarder.create(this))
                .setCancelable(false)
                .create()
                .show();
    }

    final void onFailureDialogConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewState.clearStateTwo();
    }

    @Override
    public void onFacebookLoginSuccess(AccessToken accessToken) {
        // The token is passed on to the Facebook registration screen. This activity is not
        // finished, so it stays behind.
        Intent intent = new Intent(getActivity(), FacebookRegistrationActivity.class);
        intent.putExtra("facebook_access_token", accessToken);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    @Override
    public void showFacebookPermissionsError() {
        // Enabled until OK in onPermissionsDeniedConfirmed disables it.
        viewState.enableStateThree();
        showFacebookPermissionsDenied();
    }

    @Override
    public void showFacebookPermissionsDenied() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.onboarding_facebook_permissions_denied_title)
                .setMessage(R.string.onboarding_facebook_permissions_denied_message)
                .setPositiveButton(R.string.general_ok, FragmentDialogForwarder.create(this))
                .setCancelable(false)
                .create()
                .show();
    }

    final void onPermissionsDeniedConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewState.disableStateThree();
    }

    @Override
    public void showFacebookCancelled() {
        // Nothing is recorded, so this message is not shown again after recreation.
        Snackbar.make(scrollViewRegistrationContainer, R.string.registration_facebook_cancelled, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showFirstNameError() {
        // Field errors are not recorded in the view state. The first name, last name and email
        // errors clear when their field changes.
        showError(textInputLayoutRegistrationFirstName, R.string.onboarding_empty_first_name_error);
    }

    @Override
    public void showLastNameError() {
        showError(textInputLayoutRegistrationLastName, R.string.onboarding_empty_last_name_error);
    }

    @Override
    public void showEmailEmptyError() {
        showError(textInputLayoutRegistrationEmail, R.string.onboarding_empty_email_error);
    }

    @Override
    public void showEmailMalformedError() {
        showError(textInputLayoutRegistrationEmail, R.string.onboarding_invalid_email_error);
    }

    @Override
    public void showPasswordEmptyError() {
        // Uses the password widget's own setError rather than showError.
        passwordTextInputLayoutRegistration.setError(getString(R.string.onboarding_empty_password_error));
    }

    @Override
    public void showPasswordWeakError() {
        passwordTextInputLayoutRegistration.setError(getString(R.string.registration_password_weak_error));
    }

    @Override
    public void showRegionError() {
        // This Retry reloads the regions through handleSecondClick instead of submitting the form
        // again.
        Snackbar.make(scrollViewRegistrationContainer, R.string.registration_region_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.general_retry, FragmentSecondClickForwarder.create(this))
                .show();
    }
}
