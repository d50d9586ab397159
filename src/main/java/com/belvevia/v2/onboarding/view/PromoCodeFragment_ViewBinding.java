/*
 * Wires PromoCodeFragment's views. Each bound view is looked up in the inflated layout and
 * assigned to the fragment's field. Listeners call onCodeChanged on every text change,
 * applyButtonClicked on a debounced click and applyButtonLongClicked on a long press. unbind
 * reverses all of this, nulling the fields and detaching the text watcher and both button
 * listeners. The View references kept here exist only so unbind can detach the listeners it added.
 */
package com.belvevia.v2.onboarding.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class PromoCodeFragment_ViewBinding<T extends PromoCodeFragment> implements Unbinder {
  protected T target;

  private View promoCodeEditTextView;
  private TextWatcher textWatcher;
  private View applyButtonView;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  @UiThread public PromoCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scrollViewPromoCodeContainer =
        Utils.findRequiredViewAsType(source, R.id.scrollview_promo_code_container, "field 'scrollViewPromoCodeContainer'", ViewGroup.class);
    target.textViewPromoCodeInfoLabel =
        Utils.findRequiredViewAsType(source, R.id.text_view_promo_code_info_label, "field 'textViewPromoCodeInfoLabel'", TextView.class);
    target.textInputLayoutPromoCode =
        Utils.findRequiredViewAsType(source, R.id.text_input_layout_promo_code, "field 'textInputLayoutPromoCode'", TextInputLayout.class);
    // One lookup serves both the field and the watcher, so a missing view fails once with a
    // message naming both uses.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_promo_code, "field 'textInputEditTextPromoCode' and method 'onCodeChanged'");
    target.textInputEditTextPromoCode =
        Utils.castView(view, R.id.text_input_edit_text_promo_code, "field 'textInputEditTextPromoCode'", TextInputEditText.class);
    promoCodeEditTextView = view;
    // Only onTextChanged forwards to the fragment; the before and after callbacks do nothing.
    textWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCodeChanged();
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.button_promo_code_apply, "field 'buttonPromoCodeApply', method 'applyButtonClicked', and method 'applyButtonLongClicked'");
    target.buttonPromoCodeApply =
        Utils.castView(view, R.id.button_promo_code_apply, "field 'buttonPromoCodeApply'", Button.class);
    applyButtonView = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // validates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyButtonClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.applyButtonLongClicked();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollViewPromoCodeContainer = null;
    target.textViewPromoCodeInfoLabel = null;
    target.textInputLayoutPromoCode = null;
    target.textInputEditTextPromoCode = null;
    target.buttonPromoCodeApply = null;

    ((TextView) promoCodeEditTextView).removeTextChangedListener(textWatcher);
    // The watcher is removed before its reference is dropped; nulling alone would leave it
    // attached to the view.
    textWatcher = null;
    promoCodeEditTextView = null;

    applyButtonView.setOnClickListener(null);
    applyButtonView.setOnLongClickListener(null);
    applyButtonView = null;

    this.target = null;
  }
}
