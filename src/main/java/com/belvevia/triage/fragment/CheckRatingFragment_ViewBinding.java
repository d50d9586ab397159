/*
 * Connects CheckRatingFragment's six views to its layout and wires two click handlers. The confirm
 * and skip views get debouncing listeners that forward to RatingConfirmed and RatingSkipped, and
 * the comment spacer is bound as a plain View. unbind nulls the fields, removes both listeners
 * through references kept here and clears the target, so a second call throws.
 */
package com.belvevia.triage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class CheckRatingFragment_ViewBinding<T extends CheckRatingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listeners after the target's fields are nulled.
   */
  private View viewConfirmBtn;

  private View viewSkipBtn;

  @UiThread
  public CheckRatingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.activity_triage_rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mAvatarMessage = Utils.findRequiredViewAsType(source, R.id.activity_triage_rating_avatar_message, "field 'mAvatarMessage'", AppCompatTextView.class);
    // One lookup serves both the confirm field and its click handler.
    view = Utils.findRequiredView(source, R.id.activity_triage_rating_confirm_btn, "field 'mConfirmBtn' and method 'RatingConfirmed'");
    target.mConfirmBtn = Utils.castView(view, R.id.activity_triage_rating_confirm_btn, "field 'mConfirmBtn'", AppCompatTextView.class);
    viewConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.RatingConfirmed(v);
      }
    });
    target.mUserComment = Utils.findRequiredViewAsType(source, R.id.activity_triage_rating_user_comment, "field 'mUserComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_triage_rating_skip_btn, "field 'mSkipBtn' and method 'RatingSkipped'");
    target.mSkipBtn = Utils.castView(view, R.id.activity_triage_rating_skip_btn, "field 'mSkipBtn'", AppCompatTextView.class);
    viewSkipBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.RatingSkipped(v);
      }
    });
    // findRequiredView returns a View, so no cast is needed for the spacer's field type.
    target.mSpacer = Utils.findRequiredView(source, R.id.activity_triage_rating_user_comment_spacer, "field 'mSpacer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is null after a first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRatingBar = null;
    target.mAvatarMessage = null;
    target.mConfirmBtn = null;
    target.mUserComment = null;
    target.mSkipBtn = null;
    target.mSpacer = null;

    // Removing each listener releases the anonymous class that holds the target.
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewSkipBtn.setOnClickListener(null);
    viewSkipBtn = null;

    this.target = null;
  }
}
