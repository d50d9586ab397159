/*
 * Wires PromoCodeInfoFragment's views. Each bound view is looked up in the inflated layout and
 * assigned to the fragment's field. Debounced click listeners route taps on the date field to
 * datePickerClicked and taps on the continue button to continueButtonClicked. unbind nulls every
 * field and removes both listeners. The two View references are kept only for that removal.
 */
package com.belvevia.v2.onboarding.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class PromoCodeInfoFragment_ViewBinding<T extends PromoCodeInfoFragment> implements Unbinder {
  protected T target;

  private View datePickerView;
  private View continueButtonView;

  /**
   * target is final because the anonymous click listeners capture it.
   */
  @UiThread public PromoCodeInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scrollViewPromoCodeInfoContainer =
        Utils.findRequiredViewAsType(source, R.id.scrollview_promo_code_info_container, "field 'scrollViewPromoCodeInfoContainer'", ViewGroup.class);
    target.imageViewPromoCodeInfoLogo =
        Utils.findRequiredViewAsType(source, R.id.image_view_promo_code_info_logo, "field 'imageViewPromoCodeInfoLogo'", ImageView.class);
    target.textViewPromoCodeInfoTitleLabel =
        Utils.findRequiredViewAsType(source, R.id.text_view_promo_code_info_title_label, "field 'textViewPromoCodeInfoTitleLabel'", TextView.class);
    target.textViewPromoCodeInfoDescriptionLabel =
        Utils.findRequiredViewAsType(source, R.id.text_view_promo_code_info_description_label, "field 'textViewPromoCodeInfoDescriptionLabel'", TextView.class);
    target.textInputLayoutPromoCodeInfo =
        Utils.findRequiredViewAsType(source, R.id.text_input_layout_promo_code_info, "field 'textInputLayoutPromoCodeInfo'", TextInputLayout.class);
    // Binding a click to the edit text lets a tap on it open the date picker.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_promo_code_info, "field 'textInputEditTextPromoCodeInfo' and method 'datePickerClicked'");
    target.textInputEditTextPromoCodeInfo =
        Utils.castView(view, R.id.text_input_edit_text_promo_code_info, "field 'textInputEditTextPromoCodeInfo'", TextInputEditText.class);
    datePickerView = view;
    // Debouncing drops a click that follows another too closely, so a fast double tap calls
    // datePickerClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.datePickerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_promo_code_continue, "field 'buttonPromoCodeInfoContinue' and method 'continueButtonClicked'");
    target.buttonPromoCodeInfoContinue =
        Utils.castView(view, R.id.button_promo_code_continue, "field 'buttonPromoCodeInfoContinue'", Button.class);
    continueButtonView = view;
    // The same debouncing applies to continue, so one rapid double tap sends one validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueButtonClicked();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // Throws on a second unbind because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the fragment holds no views after its view is torn down.
    target.scrollViewPromoCodeInfoContainer = null;
    target.imageViewPromoCodeInfoLogo = null;
    target.textViewPromoCodeInfoTitleLabel = null;
    target.textViewPromoCodeInfoDescriptionLabel = null;
    target.textInputLayoutPromoCodeInfo = null;
    target.textInputEditTextPromoCodeInfo = null;
    target.buttonPromoCodeInfoContinue = null;

    // Listeners are removed so the views can no longer reach the fragment after unbinding.
    datePickerView.setOnClickListener(null);
    datePickerView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;

    this.target = null;
  }
}
