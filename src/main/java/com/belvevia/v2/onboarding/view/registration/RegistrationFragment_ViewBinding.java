/*
 * Looks up each widget of the registration layout from an inflated root view, stores it into the
 * matching field of the fragment, and connects click, long-click and text-change events to
 * fragment methods. The constructor does all binding at once and must run on the UI thread with a
 * root that contains every listed id; unbind later clears the same fields and detaches every
 * listener it attached. Views that received listeners are also kept in private fields here, so
 * unbind can reach them after the fragment's own fields are nulled. The instance is single-use:
 * after unbind, a second call throws.
 */
package com.belvevia.v2.onboarding.view.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvevia.v2.onboarding.view.passwordinputwidget.PasswordTextInputLayout;
import com.belvevia.v2.onboarding.view.regionpickerwidget.RegionAndLanguagePickerWidget;

import rw.babyl.R;

public class RegistrationFragment_ViewBinding<T extends RegistrationFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its marker that bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Kept separately from the fragment's field so unbind can still detach the click listener after
   * it has nulled that field.
   */
  private View facebookButtonView;

  private View deletePromoCodeView;

  private View codeButtonView;

  private View registerButtonView;

  private View termsAndConditionsView;

  private View firstNameEditView;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener only removes the
   * exact object that was added.
   */
  private TextWatcher firstNameWatcher;

  private View lastNameEditView;

  private TextWatcher lastNameWatcher;

  private View emailEditView;

  private TextWatcher emailWatcher;

  /**
   * The promo code input gets a click listener rather than a text watcher, so only the view is
   * kept for unbind.
   */
  private View promoCodeEditView;

  @UiThread
  public RegistrationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a scratch variable for every view that gets a listener; each one is copied into
    // its own field before the next lookup overwrites it.
    View view;
    // Combines the lookup with a cast to the requested class, so a layout element of a different
    // type fails here instead of later.
    target.scrollViewRegistrationContainer = Utils.findRequiredViewAsType(source, R.id.scrollview_registration_container, "field 'scrollViewRegistrationContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.button_registration_facebook, "field 'buttonRegistrationFacebook' and method 'facebookRegistrationButtonClicked'");
    // The already found view is cast separately because the same reference is also needed untyped
    // for attaching the listener.
    target.buttonRegistrationFacebook = Utils.castView(view, R.id.button_registration_facebook, "field 'buttonRegistrationFacebook'", Button.class);
    facebookButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread re-enables it on its next posted pass, so a rapid double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookRegistrationButtonClicked();
      }
    });
    // These layouts and containers have no listeners and are only stored; unbind merely nulls
    // them.
    target.textInputLayoutRegistrationFirstName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_registration_first_name, "field 'textInputLayoutRegistrationFirstName'", TextInputLayout.class);
    target.textInputLayoutRegistrationLastName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_registration_last_name, "field 'textInputLayoutRegistrationLastName'", TextInputLayout.class);
    target.textInputLayoutRegistrationEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_registration_email, "field 'textInputLayoutRegistrationEmail'", TextInputLayout.class);
    target.relativeLayoutRegistrationPromoCode = Utils.findRequiredViewAsType(source, R.id.relative_layout_registration_promo_code, "field 'relativeLayoutRegistrationPromoCode'", RelativeLayout.class);
    target.textInputLayoutRegistrationPromoCode = Utils.findRequiredViewAsType(source, R.id.text_input_layout_registration_promo_code, "field 'textInputLayoutRegistrationPromoCode'", TextInputLayout.class);
    // The delete icon is stored as an ImageView and also forwards its clicks to
    // deletePromoCodeButtonClicked.
    view = Utils.findRequiredView(source, R.id.image_view_delete_registration_promo_code, "field 'imageViewDeletedRegistrationPromoCode' and method 'deletePromoCodeButtonClicked'");
    target.imageViewDeletedRegistrationPromoCode = Utils.castView(view, R.id.image_view_delete_registration_promo_code, "field 'imageViewDeletedRegistrationPromoCode'", ImageView.class);
    deletePromoCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePromoCodeButtonClicked();
      }
    });
    target.textViewPasswordGuideline = Utils.findRequiredViewAsType(source, R.id.text_view_password_guideline, "field 'textViewPasswordGuideline'", TextView.class);
    // The code button forwards clicks to codeTextClicked, debounced like the other buttons.
    view = Utils.findRequiredView(source, R.id.button_registration_code, "field 'buttonRegistrationCode' and method 'codeTextClicked'");
    target.buttonRegistrationCode = Utils.castView(view, R.id.button_registration_code, "field 'buttonRegistrationCode'", Button.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeTextClicked();
      }
    });
    // The register button is the one view with two listeners, so unbind must clear both the click
    // and the long-click listener.
    view = Utils.findRequiredView(source, R.id.button_registration_register, "field 'buttonRegistrationRegister', method 'registerButtonClicked', and method 'registerButtonLongClicked'");
    target.buttonRegistrationRegister = Utils.castView(view, R.id.button_registration_register, "field 'buttonRegistrationRegister'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerButtonClicked();
      }
    });
    // Long clicks are not debounced, and the fragment's boolean is returned to Android as-is: true
    // consumes the gesture, while false lets the normal click fire when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.registerButtonLongClicked();
      }
    });
    // The terms and conditions text behaves as a button, with its clicks going to
    // termsAndConditionsClicked.
    view = Utils.findRequiredView(source, R.id.text_view_registration_terms_and_conditions, "field 'textViewRegistrationTermsAndConditions' and method 'termsAndConditionsClicked'");
    target.textViewRegistrationTermsAndConditions = Utils.castView(view, R.id.text_view_registration_terms_and_conditions, "field 'textViewRegistrationTermsAndConditions'", TextView.class);
    termsAndConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsAndConditionsClicked();
      }
    });
    // Only onTextChanged forwards; the callback passes no text, so the fragment must read the
    // current value from its own field. It also fires when code calls setText, not only on typing.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_registration_first_name, "field 'textInputEditTextRegistrationFirstName' and method 'onFirstNameChanged'");
    target.textInputEditTextRegistrationFirstName = Utils.castView(view, R.id.text_input_edit_text_registration_first_name, "field 'textInputEditTextRegistrationFirstName'", TextInputEditText.class);
    firstNameEditView = view;
    firstNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onFirstNameChanged();
      }

      // Left empty because only the change notification is used.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(firstNameWatcher);
    // The last name input is wired in the same way as the first name, with its own watcher kept
    // for removal.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_registration_last_name, "field 'textInputEditTextRegistrationLastName' and method 'onLastNameChanged'");
    target.textInputEditTextRegistrationLastName = Utils.castView(view, R.id.text_input_edit_text_registration_last_name, "field 'textInputEditTextRegistrationLastName'", TextInputEditText.class);
    lastNameEditView = view;
    lastNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onLastNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(lastNameWatcher);
    // The email input repeats the pattern, forwarding every change to onEmailChanged.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_registration_email, "field 'textInputEditTextRegistrationEmail' and method 'onEmailChanged'");
    target.textInputEditTextRegistrationEmail = Utils.castView(view, R.id.text_input_edit_text_registration_email, "field 'textInputEditTextRegistrationEmail'", TextInputEditText.class);
    emailEditView = view;
    emailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    // The password layout and the region and language picker are project widgets, bound by type
    // like the standard ones.
    target.passwordTextInputLayoutRegistration = Utils.findRequiredViewAsType(source, R.id.password_text_input_layout_registration, "field 'passwordTextInputLayoutRegistration'", PasswordTextInputLayout.class);
    target.regionAndLanguagePickerWidget = Utils.findRequiredViewAsType(source, R.id.picker_registration_region_and_language, "field 'regionAndLanguagePickerWidget'", RegionAndLanguagePickerWidget.class);
    // Clicking the promo code input calls editCodeButtonClicked instead of watching its text, so
    // typing into it notifies the fragment of nothing.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_registration_promo_code, "field 'textInputEditTextRegistrationPromoCode' and method 'editCodeButtonClicked'");
    target.textInputEditTextRegistrationPromoCode = Utils.castView(view, R.id.text_input_edit_text_registration_promo_code, "field 'textInputEditTextRegistrationPromoCode'", TextInputEditText.class);
    promoCodeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCodeButtonClicked();
      }
    });
    // The last binding; from here on, every field listed in unbind is non-null.
    target.textViewPromoCodeInfo = Utils.findRequiredViewAsType(source, R.id.text_view_promo_code_info, "field 'textViewPromoCodeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the method null the field at the end while still using the fragment here.
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields stops it from holding views that belong to a layout being torn
    // down.
    target.scrollViewRegistrationContainer = null;
    target.buttonRegistrationFacebook = null;
    target.textInputLayoutRegistrationFirstName = null;
    target.textInputLayoutRegistrationLastName = null;
    target.textInputLayoutRegistrationEmail = null;
    target.relativeLayoutRegistrationPromoCode = null;
    target.textInputLayoutRegistrationPromoCode = null;
    target.imageViewDeletedRegistrationPromoCode = null;
    target.textViewPasswordGuideline = null;
    target.buttonRegistrationCode = null;
    target.buttonRegistrationRegister = null;
    target.textViewRegistrationTermsAndConditions = null;
    target.textInputEditTextRegistrationFirstName = null;
    target.textInputEditTextRegistrationLastName = null;
    target.textInputEditTextRegistrationEmail = null;
    target.passwordTextInputLayoutRegistration = null;
    target.regionAndLanguagePickerWidget = null;
    target.textInputEditTextRegistrationPromoCode = null;
    target.textViewPromoCodeInfo = null;

    // The anonymous listeners capture the fragment, so detaching them stops the views from keeping
    // the fragment reachable.
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    deletePromoCodeView.setOnClickListener(null);
    deletePromoCodeView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    registerButtonView.setOnClickListener(null);
    // The register button also has a long-click listener, which has to be cleared alongside its
    // click listener.
    registerButtonView.setOnLongClickListener(null);
    registerButtonView = null;
    termsAndConditionsView.setOnClickListener(null);
    termsAndConditionsView = null;
    ((TextView) firstNameEditView).removeTextChangedListener(firstNameWatcher);
    // Each watcher is dropped only after removal, because removal needs the same instance that was
    // added.
    firstNameWatcher = null;
    firstNameEditView = null;
    ((TextView) lastNameEditView).removeTextChangedListener(lastNameWatcher);
    lastNameWatcher = null;
    lastNameEditView = null;
    ((TextView) emailEditView).removeTextChangedListener(emailWatcher);
    emailWatcher = null;
    emailEditView = null;
    // The promo code input had only a click listener, so clearing that is enough to detach it.
    promoCodeEditView.setOnClickListener(null);
    promoCodeEditView = null;

    // Cleared last, so any later unbind call hits the guard above.
    this.target = null;
  }
}
