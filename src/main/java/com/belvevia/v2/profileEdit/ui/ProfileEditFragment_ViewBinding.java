/*
 * Connects ProfileEditFragment's view fields and handlers to the views in a given root view, and
 * undoes those links on unbind. The constructor finds each view by resource id, stores it in the
 * fragment's field, and adds text watchers or click listeners that forward to the fragment's
 * methods. The views that get listeners are also kept here, so unbind can detach exactly those
 * listeners after clearing the fragment's fields. An instance can be unbound only once; a second
 * call throws.
 */
package com.belvevia.v2.profileEdit.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

/**
 * The type bound is ProfileEditFragment, so this class can write the fragment's package-visible
 * view fields directly.
 */
public class ProfileEditFragment_ViewBinding<T extends ProfileEditFragment> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Each view that gets a listener is paired with its listener, so unbind can remove that exact
   * listener instance.
   */
  private View lastNameView;
  private TextWatcher lastNameWatcher;
  private View firstNameView;
  private TextWatcher firstNameWatcher;
  private View emailView;
  private TextWatcher emailWatcher;
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View birthdayView;
  private TextWatcher birthdayWatcher;
  private View cameraView;

  @UiThread
  public ProfileEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup must find a view of the right type under source; the quoted text names the field
    // or methods that depend on it.
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinner_profile_gender, "field 'spinnerGender'", Spinner.class);
    target.spinnerSmoke = Utils.findRequiredViewAsType(source, R.id.spinner_profile_smoke, "field 'spinnerSmoke'", Spinner.class);
    // The view is fetched first as a plain View and cast separately, because the same reference is
    // kept and used for the watcher.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_profile_edit_first_name, "field 'textInputEditTextProfileFirstName' and method 'onFirstNameChanged'");
    target.textInputEditTextProfileFirstName = Utils.castView(view, R.id.text_input_edit_text_profile_edit_first_name, "field 'textInputEditTextProfileFirstName'", TextInputEditText.class);
    firstNameView = view;
    // Only onTextChanged forwards to the fragment. Because setText also fires it, filling the form
    // in showPatient clears this field's error as well.
    firstNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onFirstNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(firstNameWatcher);
    target.textInputLayoutProfileFirstName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_profile_edit_first_name, "field 'textInputLayoutProfileFirstName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_profile_edit_last_name, "field 'textInputEditTextProfileLastName' and method 'onLastNameChanged'");
    target.textInputEditTextProfileLastName = Utils.castView(view, R.id.text_input_edit_text_profile_edit_last_name, "field 'textInputEditTextProfileLastName'", TextInputEditText.class);
    lastNameView = view;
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
    target.textInputLayoutProfileLastName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_profile_edit_last_name, "field 'textInputLayoutProfileLastName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_profile_edit_email, "field 'textInputEditTextProfileEmail' and method 'onEmailChanged'");
    target.textInputEditTextProfileEmail = Utils.castView(view, R.id.text_input_edit_text_profile_edit_email, "field 'textInputEditTextProfileEmail'", TextInputEditText.class);
    emailView = view;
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
    target.textInputLayoutProfileEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_profile_edit_email, "field 'textInputLayoutProfileEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_profile_edit_phone, "field 'textInputEditTextProfilePhone' and method 'onPhoneChanged'");
    target.textInputEditTextProfilePhone = Utils.castView(view, R.id.text_input_edit_text_profile_edit_phone, "field 'textInputEditTextProfilePhone'", TextInputEditText.class);
    phoneView = view;
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    target.textInputLayoutProfilePhone = Utils.findRequiredViewAsType(source, R.id.text_input_layout_profile_edit_phone, "field 'textInputLayoutProfilePhone'", TextInputLayout.class);
    target.textInputEditTextProfilePostcode = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_profile_edit_postcode, "field 'textInputEditTextProfilePostcode'", TextInputEditText.class);
    target.textInputLayoutProfileBirthday = Utils.findRequiredViewAsType(source, R.id.text_input_layout_profile_edit_birthday, "field 'textInputLayoutProfileBirthday'", TextInputLayout.class);
    // This one view gets both a click handler, which opens the date picker, and a text watcher,
    // which clears the birthday error.
    view = Utils.findRequiredView(source, R.id.text_input_edit_text_profile_edit_birthday, "field 'textInputEditTextProfilebirthday', method 'datePickerClicked', and method 'onBirthdayChanged'");
    target.textInputEditTextProfilebirthday = Utils.castView(view, R.id.text_input_edit_text_profile_edit_birthday, "field 'textInputEditTextProfilebirthday'", TextInputEditText.class);
    birthdayView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens only one date
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.datePickerClicked();
      }
    });
    // Picking a date sets the field's text, which fires this watcher and clears any birthday
    // error.
    birthdayWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onBirthdayChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(birthdayWatcher);
    target.textViewCountryCode = Utils.findRequiredViewAsType(source, R.id.text_view_country_code, "field 'textViewCountryCode'", TextView.class);
    target.textInputEditTextProfileHeight = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_profile_edit_height, "field 'textInputEditTextProfileHeight'", TextInputEditText.class);
    target.textInputLayoutProfileHeight = Utils.findRequiredViewAsType(source, R.id.text_input_layout_profile_edit_height, "field 'textInputLayoutProfileHeight'", TextInputLayout.class);
    target.textInputEditTextProfileWeight = Utils.findRequiredViewAsType(source, R.id.text_input_edit_text_profile_edit_weight, "field 'textInputEditTextProfileWeight'", TextInputEditText.class);
    target.textInputLayoutProfileWeight = Utils.findRequiredViewAsType(source, R.id.text_input_layout_profile_edit_weight, "field 'textInputLayoutProfileWeight'", TextInputLayout.class);
    target.linearLayoutRootContainer = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'linearLayoutRootContainer'", LinearLayout.class);
    target.imgViewAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_image_view, "field 'imgViewAvatar'", ImageView.class);
    // Tapping the camera image opens the image source dialog through CameraButtonClicked.
    view = Utils.findRequiredView(source, R.id.imgBtnAvatarCamera, "field 'imageButtonCamera' and method 'CameraButtonClicked'");
    target.imageButtonCamera = Utils.castView(view, R.id.imgBtnAvatarCamera, "field 'imageButtonCamera'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CameraButtonClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Fails fast when bindings were already cleared, rather than calling on views that were
    // released.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Every bound field on the fragment is cleared first, then the stored views lose their
    // watchers and click listeners.
    target.spinnerGender = null;
    target.spinnerSmoke = null;
    target.textInputEditTextProfileFirstName = null;
    target.textInputLayoutProfileFirstName = null;
    target.textInputEditTextProfileLastName = null;
    target.textInputLayoutProfileLastName = null;
    target.textInputEditTextProfileEmail = null;
    target.textInputLayoutProfileEmail = null;
    target.textInputEditTextProfilePhone = null;
    target.textInputLayoutProfilePhone = null;
    target.textInputEditTextProfilePostcode = null;
    target.textInputLayoutProfileBirthday = null;
    target.textInputEditTextProfilebirthday = null;
    target.textViewCountryCode = null;
    target.textInputEditTextProfileHeight = null;
    target.textInputLayoutProfileHeight = null;
    target.textInputEditTextProfileWeight = null;
    target.textInputLayoutProfileWeight = null;
    target.linearLayoutRootContainer = null;
    target.imgViewAvatar = null;
    target.imageButtonCamera = null;
    target.toolbar = null;

    ((TextView) firstNameView).removeTextChangedListener(firstNameWatcher);
    firstNameWatcher = null;
    firstNameView = null;
    ((TextView) lastNameView).removeTextChangedListener(lastNameWatcher);
    lastNameWatcher = null;
    lastNameView = null;
    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    emailWatcher = null;
    emailView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    // The birthday view had two listeners attached, so both the click listener and the watcher are
    // removed.
    birthdayView.setOnClickListener(null);
    ((TextView) birthdayView).removeTextChangedListener(birthdayWatcher);
    birthdayWatcher = null;
    birthdayView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;

    // Clearing target last makes any later unbind call hit the check at the top and throw.
    this.target = null;
  }
}
