/*
 * Shows the PromoCodeData passed under EXTRA_PROMO_CODE_INFO, with its logo loaded by Picasso, its
 * title and its description, and asks for a date of birth checked against the code's minimum age.
 * Tapping the date field opens a DatePickerDialog, and the chosen date is stored and shown
 * formatted. Continue sends the stored date and the minimum age to DateOfBirthPresenter. Presenter
 * callbacks drive the rest: showMessage sets an age error, showProgress and openNextScreen hide
 * and show the date field, and showOfflineError and showDateOfBirth both end the activity with the
 * promo data as its result.
 */
package com.belvevia.v2.onboarding.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvevia.core.ui.BaseMvpFragment;
import com.belvevia.widget.validation.FieldValidationListener;
import com.belvevia.v2.onboarding.di.OnboardingComponent;
import com.belvevia.v2.onboarding.presenter.DateOfBirthPresenter;
import com.belvevia.v2.onboarding.view.dialogs.DatePickerDialog;
import com.belvevia.v2.retrofit.general.PromoCodeData;
import com.squareup.picasso.Picasso;

import java.util.Date;

import rw.babyl.R;

public class PromoCodeInfoFragment extends
    BaseMvpFragment<DateOfBirthView, DateOfBirthPresenter,
        FieldValidationListener<DateOfBirthView>>
    implements DateOfBirthView, DatePickerDialog.DateSelectedListener {

  @BindView(R.id.scrollview_promo_code_info_container) ViewGroup scrollViewPromoCodeInfoContainer;
  @BindView(R.id.image_view_promo_code_info_logo) ImageView imageViewPromoCodeInfoLogo;
  @BindView(R.id.text_view_promo_code_info_title_label) TextView textViewPromoCodeInfoTitleLabel;
  @BindView(R.id.text_view_promo_code_info_description_label) TextView textViewPromoCodeInfoDescriptionLabel;
  @BindView(R.id.text_input_layout_promo_code_info) TextInputLayout textInputLayoutPromoCodeInfo;
  @BindView(R.id.text_input_edit_text_promo_code_info) TextInputEditText textInputEditTextPromoCodeInfo;
  @BindView(R.id.button_promo_code_continue) Button buttonPromoCodeInfoContinue;

  private Date date;
  private PromoCodeData promoCodeData;

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindPromoCodeInfo();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // Runs whenever the view is recreated, so the back arrow shows while this screen is on top.
    super.onActivityCreated(savedInstanceState);
    ((PromoCodeActivity) getActivity()).showBackArrow();
  }

  private void bindPromoCodeInfo() {
    // The argument is read without a null check, so the fragment relies on the activity having set
    // it.
    promoCodeData = getPromoCodeDataArgument();
    Picasso.with(getActivity()).load(promoCodeData.getImage()).into(imageViewPromoCodeInfoLogo);
    textViewPromoCodeInfoTitleLabel.setText(promoCodeData.getTitle());
    textViewPromoCodeInfoDescriptionLabel.setText(promoCodeData.getDescription());
  }

  private PromoCodeData getPromoCodeDataArgument() {
    return getArguments().getParcelable("EXTRA_PROMO_CODE_INFO");
  }

  @Override protected int getLayoutId() {
    return R.layout.v2_fragment_promo_code_info;
  }

  @Override protected void injectDependencies() {
    ((OnboardingComponent) getComponent(OnboardingComponent.class)).inject(this);
  }

  @OnClick(R.id.button_promo_code_continue)
  public void continueButtonClicked() {
    // date stays null until a date is picked, and in that case it is passed on unchanged.
    presenter.validateDateOfBirth(date, promoCodeData.getMinAge());
  }

  @OnClick(R.id.text_input_edit_text_promo_code_info)
  public void datePickerClicked() {
    textInputLayoutPromoCodeInfo.setHintAnimationEnabled(true);
    showDatePicker();
  }

  /**
   * Clearing the error here drops any age message left from an earlier attempt.
   */
  @Override public void onDateSelected(Date date) {
    this.date = date;
    textInputEditTextPromoCodeInfo.setText(presenter.formatDate(date));
    textInputLayoutPromoCodeInfo.setError("");
  }

  private void showDatePicker() {
    DatePickerDialog dialog = new DatePickerDialog();

    // Start the picker at the previously chosen date, if any
    if (date != null) {
      Bundle dateArgument = new Bundle();
      // The date is sent as epoch milliseconds under EXTRA_DATE.
      dateArgument.putLong("EXTRA_DATE", date.getTime());
      dialog.setArguments(dateArgument);
    }

    // Registering this fragment as the listener routes the chosen date to onDateSelected.
    dialog.setListener(this);
    dialog.show(getActivity().getSupportFragmentManager(), PromoCodeInfoFragment.class.getSimpleName());
  }

  @Override public void showMessage() {
    // The minimum age fills the string's format argument, so the message names the required age.
    textInputLayoutPromoCodeInfo.setError(getString(R.string.onboarding_promo_code_date_of_birth_error, promoCodeData.getMinAge()));
  }

  @Override public void showDateOfBirth(Date date) {
    showOfflineError();
  }

  @Override public void openNextScreen() {
    textInputEditTextPromoCodeInfo.setVisibility(View.VISIBLE);
  }

  @Override public void showProgress() {
    textInputEditTextPromoCodeInfo.setVisibility(View.GONE);
  }

  @Override public void showOfflineError() {
    ((PromoCodeActivity) getActivity()).finishWithResult(promoCodeData);
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, before any date may have been chosen, using only the code's minimum
    // age.
    presenter.validateAge(promoCodeData.getMinAge());
  }
}
