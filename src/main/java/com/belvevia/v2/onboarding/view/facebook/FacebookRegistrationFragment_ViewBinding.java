/*
 * Butter Knife binding for FacebookRegistrationFragment. It stores the required container and
 * region picker views in the fragment's fields. It wires the registration button to
 * facebookRegistrationButtonClicked, and unbind later detaches that listener and clears the
 * fields.
 */
package com.belvevia.v2.onboarding.view.facebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvevia.v2.onboarding.view.regionpickerwidget.RegionAndLanguagePickerWidget;

import rw.babyl.R;

public class FacebookRegistrationFragment_ViewBinding<T extends FacebookRegistrationFragment> implements Unbinder {
  protected T target;

  private View registrationButton;

  @UiThread
  public FacebookRegistrationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so the layout must contain every bound id.
    target.facebookRegistrationContainer = Utils.findRequiredViewAsType(source, R.id.linear_layout_facebook_registration_container, "field 'facebookRegistrationContainer'", ViewGroup.class);
    target.regionAndLanguagePickerWidget = Utils.findRequiredViewAsType(source, R.id.region_and_language_picker, "field 'regionAndLanguagePickerWidget'", RegionAndLanguagePickerWidget.class);
    view = Utils.findRequiredView(source, R.id.button_facebook_registration, "method 'facebookRegistrationButtonClicked'");
    registrationButton = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap sends one registration request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookRegistrationButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.facebookRegistrationContainer = null;
    target.regionAndLanguagePickerWidget = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    registrationButton.setOnClickListener(null);
    registrationButton = null;

    this.target = null;
  }
}
