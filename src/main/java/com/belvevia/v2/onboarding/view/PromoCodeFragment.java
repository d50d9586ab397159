/*
 * Collects a promo code and passes it to PromoCodePresenter for validation, mirroring progress in
 * a non-cancelable dialog and in the view state. A valid result gets the typed code attached and
 * goes to PromoCodeActivity.showPromoCodeInfo. An invalid or failed result shows an inline error.
 * When offline, a snackbar's retry repeats the apply step. The edit text is pre-filled from the
 * EXTRA_PROMO_CODE argument, and its error is cleared on every text change.
 */
package com.belvevia.v2.onboarding.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.model.payments.PromoCode;
import com.belvevia.v2.onboarding.di.OnboardingComponent;
import com.belvevia.v2.onboarding.presenter.PromoCodePresenter;
import com.belvevia.v2.retrofit.general.PromoCodeData;
import com.belvevia.v2.util.KeyboardUtils;
import com.belvevia.v2.util.NetworkUtils;

import rw.babyl.R;

public class PromoCodeFragment
    extends BaseMvpFragment<ProgressView, PromoCodePresenter, ProgressViewState>
    implements ProgressView {

  @BindView(R.id.scrollview_promo_code_container) ViewGroup scrollViewPromoCodeContainer;
  @BindView(R.id.text_view_promo_code_info_label) TextView textViewPromoCodeInfoLabel;
  @BindView(R.id.text_input_layout_promo_code) TextInputLayout textInputLayoutPromoCode;
  @BindView(R.id.text_input_edit_text_promo_code) TextInputEditText textInputEditTextPromoCode;
  @BindView(R.id.button_promo_code_apply) Button buttonPromoCodeApply;

  private ProgressDialog progressDialog;
  private PromoCodeData promoCodeData;
  private boolean autoApply;

  /**
   * The dialog must exist before any presenter callback, since showProgress and the result
   * handlers use it without a null check.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupProgressDialog();
    populateCode();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // Runs each time the view is recreated, including on return from the info screen through back,
    // so the close icon is put back.
    super.onActivityCreated(savedInstanceState);
    ((PromoCodeActivity) getActivity()).showCloseIcon();
  }

  private void populateCode() {
    textInputEditTextPromoCode.setText(getPromoCodeArgument());
  }

  /**
   * A missing argument yields an empty string rather than null.
   */
  private String getPromoCodeArgument() {
    return getArguments().getString("EXTRA_PROMO_CODE") == null ? ""
        : getArguments().getString("EXTRA_PROMO_CODE");
  }

  private void setupProgressDialog() {
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.onboarding_promo_code_in_progress));
  }

  /**
   * Dismissing the dialog before the view goes keeps it from staying attached to a departing
   * window.
   */
  @Override public void onDestroyView() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroyView();
  }

  @Override protected void onToolbarReset() {

  }

  @NonNull @Override public com.hannesdorfmann.mosby.mvp.viewstate.ViewState<ProgressView> createViewState() {
    return new ProgressViewState();
  }

  @Override protected int getLayoutId() {
    return R.layout.v2_fragment_promo_code;
  }

  @Override protected void injectDependencies() {
    ((OnboardingComponent) getComponent(OnboardingComponent.class)).inject(this);
  }

  @Override public void showProgress() {
    viewState.showProgressState();

    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  /**
   * Records the message state instead of the progress state, while still showing the same dialog.
   */
  @Override public void showRetryProgress() {
    viewState.showMessageState();

    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  @OnClick(R.id.button_promo_code_apply)
  public void applyButtonClicked() {
    KeyboardUtils.hideKeyboard(getActivity());

    // The text is sent as typed; no trimming or emptiness check happens here.
    String promoCodeValue = textInputEditTextPromoCode.getText().toString();
    PromoCode promoCode = new PromoCode(promoCodeValue);

    presenter.validatePromoCode(promoCode);
  }

  @OnLongClick(R.id.button_promo_code_apply)
  public boolean applyButtonLongClicked() {
    // Returning false leaves the long press unconsumed, so it does not block further handling of
    // the event.
    return false;
  }

  @OnTextChanged(R.id.text_input_edit_text_promo_code)
  public void onCodeChanged() {
    // Clearing the text and then disabling the error removes both the message and the space
    // reserved for it.
    textInputLayoutPromoCode.setError("");
    textInputLayoutPromoCode.setErrorEnabled(false);
  }

  @Override public void onPromoCodeValid(PromoCodeData promoCodeData) {
    // The code is read from the edit text when the response arrives, so anything typed after the
    // request is what gets stored.
    promoCodeData.setCode(textInputEditTextPromoCode.getText().toString());
    this.promoCodeData = promoCodeData;

    viewState.hideAllState();

    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    openInfoScreen();
  }

  @Override public void onPromoCodeInvalid() {
    viewState.hideAllState();

    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    textInputLayoutPromoCode.setError(getString(R.string.onboarding_promo_code_invalid_code));
    // Continue with default data built by the presenter instead of stopping at the error
    if (autoApply) {
      promoCodeData = presenter.createPromoCodeData();
      promoCodeData.setCode(textInputEditTextPromoCode.getText().toString());
      openInfoScreen();
    }
  }

  @Override public boolean isNetworkAvailable() {
    return NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext());
  }

  @Override public void showOfflineError() {
    viewState.showMessageState();

    Snackbar.make(
        scrollViewPromoCodeContainer,
        R.string.onboarding_offline_error,
        Snackbar.LENGTH_LONG
    ).setAction(R.string.general_retry, PromoCodeFragmentClickListener.create(this)).show();
  }

  /**
   * Snackbar retry replays the whole apply path, reading the current text again.
   */
  void onRetryClicked(View view) {
    applyButtonClicked();
  }

  /**
   * A failed request is shown the same way as a rejected code.
   */
  @Override public void onPromoCodeFailed() {
    onPromoCodeInvalid();
  }

  @Override public void onResume() {
    super.onResume();
    autoApply = false;
  }

  private void openInfoScreen() {
    ((PromoCodeActivity) getActivity()).showPromoCodeInfo(promoCodeData);
  }
}
