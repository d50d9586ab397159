/*
 * Fills UserGenderFragment's three text views and routes taps on the male and female buttons to
 * UserIsMale and UserIsFemale. The button views are also kept in their own fields, so unbind can
 * detach the click listeners after clearing the fragment's references. Calling unbind twice
 * throws.
 */
package com.belvevia.triage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class UserGenderFragment_ViewBinding<T extends UserGenderFragment> implements Unbinder {
  protected T target;

  private View maleButtonView;
  private View femaleButtonView;

  @UiThread
  public UserGenderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View, so the same reference serves both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.activity_user_gender_male_btn, "field 'mGenderMaleBtn' and method 'UserIsMale'");
    target.mGenderMaleBtn = Utils.castView(view, R.id.activity_user_gender_male_btn, "field 'mGenderMaleBtn'", AppCompatTextView.class);
    maleButtonView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a quick double press triggers a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserIsMale(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_user_gender_female_btn, "field 'mGenderFemaleBtn' and method 'UserIsFemale'");
    target.mGenderFemaleBtn = Utils.castView(view, R.id.activity_user_gender_female_btn, "field 'mGenderFemaleBtn'", AppCompatTextView.class);
    femaleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserIsFemale(v);
      }
    });
    // This view has no click handler, so it is looked up and cast in one step.
    target.mAvatarMessage = Utils.findRequiredViewAsType(source, R.id.activity_fingerprint_avatar_message, "field 'mAvatarMessage'", AppCompatTextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGenderMaleBtn = null;
    target.mGenderFemaleBtn = null;
    target.mAvatarMessage = null;

    // Removing the listeners stops a late tap on a retained view from calling into the fragment
    // after unbinding.
    maleButtonView.setOnClickListener(null);
    maleButtonView = null;
    femaleButtonView.setOnClickListener(null);
    femaleButtonView = null;

    this.target = null;
  }
}
