/*
 * Connects a BodyImageFragment to the views in its inflated layout, and later releases them. The
 * constructor finds each required view by its layout id, casts it to the declared type and stores
 * it in the target's field. For the seven clickable views it also keeps its own reference and
 * attaches a debouncing listener that passes the clicked view to the matching method on the
 * target. unbind undoes this in reverse: it nulls the target's fields, detaches each stored
 * listener and finally clears the target. The constructor must run on the UI thread before unbind
 * is called, and unbind can succeed only once.
 */
package com.belvevia.triage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;
import com.belvevia.triage.view.TouchImageView;

public class BodyImageFragment_ViewBinding<T extends BodyImageFragment> implements Unbinder {
  /**
   * Held until unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each view field below keeps a clickable view, so unbind can still remove its listener after
   * the target's own field has been nulled.
   */
  private View viewCheckSomeoneElse;

  private View viewRotateRightBtn;

  private View viewRotateLeftBtn;

  private View viewCheckForMe;

  private View viewFemaleBtn;

  private View viewMaleBtn;

  private View viewUserAge;

  @UiThread
  public BodyImageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field from this description when the
    // id is absent from source, so a layout missing any of these ids fails here at binding time.
    target.mUserBodyImage = Utils.findRequiredViewAsType(source, R.id.fragment_body_image_view, "field 'mUserBodyImage'", TouchImageView.class);
    // The description names both the field and the click method, because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.fragment_body_image_rotateLeftBtn, "field 'mRotateLeftBtn' and method 'RotateBodyLeft'");
    target.mRotateLeftBtn = Utils.castView(view, R.id.fragment_body_image_rotateLeftBtn, "field 'mRotateLeftBtn'", ImageView.class);
    viewRotateLeftBtn = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main thread
    // has re-enabled it after the previous one, so a fast double tap calls RotateBodyLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.RotateBodyLeft(v);
      }
    });
    // The right-rotate button is wired to RotateLeftRight, the name the target declares.
    view = Utils.findRequiredView(source, R.id.fragment_body_image_rotateRightBtn, "field 'mRotateRightBtn' and method 'RotateLeftRight'");
    target.mRotateRightBtn = Utils.castView(view, R.id.fragment_body_image_rotateRightBtn, "field 'mRotateRightBtn'", ImageView.class);
    viewRotateRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.RotateLeftRight(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_body_image_check_someone_else, "field 'mCheckSomeElseBtn' and method 'CheckForSomeoneElse'");
    target.mCheckSomeElseBtn = Utils.castView(view, R.id.fragment_body_image_check_someone_else, "field 'mCheckSomeElseBtn'", AppCompatTextView.class);
    viewCheckSomeoneElse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CheckForSomeoneElse(v);
      }
    });
    // The info layout and the avatar message are bound without click handling, so no view field is
    // kept for them.
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.fragment_body_image_user_info_layout, "field 'mUserInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_body_image_female_btn, "field 'mFemaleGenderBtn' and method 'ChangeToFemale'");
    target.mFemaleGenderBtn = Utils.castView(view, R.id.fragment_body_image_female_btn, "field 'mFemaleGenderBtn'", AppCompatImageView.class);
    viewFemaleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ChangeToFemale(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_body_image_male_btn, "field 'mMaleGenderBtn' and method 'ChangeToMale'");
    target.mMaleGenderBtn = Utils.castView(view, R.id.fragment_body_image_male_btn, "field 'mMaleGenderBtn'", AppCompatImageView.class);
    viewMaleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ChangeToMale(v);
      }
    });
    // Tapping the age view calls ChooseDateOfBirth on the target.
    view = Utils.findRequiredView(source, R.id.fragment_body_image_user_age_view, "field 'mUserAge' and method 'ChooseDateOfBirth'");
    target.mUserAge = Utils.castView(view, R.id.fragment_body_image_user_age_view, "field 'mUserAge'", AppCompatTextView.class);
    viewUserAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ChooseDateOfBirth(v);
      }
    });
    target.mAvatarMessage = Utils.findRequiredViewAsType(source, R.id.fragment_body_image_avatar_message, "field 'mAvatarMessage'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_body_image_check_for_me_view, "field 'mCheckForMeView' and method 'CheckForMeView'");
    target.mCheckForMeView = Utils.castView(view, R.id.fragment_body_image_check_for_me_view, "field 'mCheckForMeView'", AppCompatTextView.class);
    viewCheckForMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CheckForMeView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind this.target is null, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mUserBodyImage = null;
    target.mRotateLeftBtn = null;
    target.mRotateRightBtn = null;
    target.mCheckSomeElseBtn = null;
    target.mUserInfoLayout = null;
    target.mFemaleGenderBtn = null;
    target.mMaleGenderBtn = null;
    target.mUserAge = null;
    target.mAvatarMessage = null;
    target.mCheckForMeView = null;

    // Listeners are removed through the stored views because the target's fields were nulled just
    // above; removing them releases the anonymous listeners, which hold the target.
    viewRotateLeftBtn.setOnClickListener(null);
    viewRotateLeftBtn = null;
    viewRotateRightBtn.setOnClickListener(null);
    viewRotateRightBtn = null;
    viewCheckSomeoneElse.setOnClickListener(null);
    viewCheckSomeoneElse = null;
    viewFemaleBtn.setOnClickListener(null);
    viewFemaleBtn = null;
    viewMaleBtn.setOnClickListener(null);
    viewMaleBtn = null;
    viewUserAge.setOnClickListener(null);
    viewUserAge = null;
    viewCheckForMe.setOnClickListener(null);
    viewCheckForMe = null;

    // Cleared last, so the null check at the top marks the bindings as released.
    this.target = null;
  }
}
