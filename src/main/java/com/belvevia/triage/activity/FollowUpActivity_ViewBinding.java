/*
 * Binds FollowUpActivity's question text, answer container, volume toggle and talking heart to the
 * fields of that activity, looking each one up by ID in the source view. Unlike the check screen's
 * binder, it sets no click listeners, so unbind only clears the fields. The quoted strings name
 * the field in the error raised when a view is missing or has the wrong type.
 */
package com.belvevia.triage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;
import com.belvevia.triage.view.TalkingPulsingHeart;

public class FollowUpActivity_ViewBinding<T extends FollowUpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FollowUpActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.activity_survey_exit_question_text, "field 'mQuestionText'", AppCompatTextView.class);
    target.mNextQuestion = Utils.findRequiredViewAsType(source, R.id.activity_survey_exit_next_question, "field 'mNextQuestion'", RelativeLayout.class);
    target.mVolumeBtn = Utils.findRequiredViewAsType(source, R.id.activity_questions_volume_btn, "field 'mVolumeBtn'", ToggleButton.class);
    target.talkingPulsingHeart = Utils.findRequiredViewAsType(source, R.id.animated_avatar_followup_activity, "field 'talkingPulsingHeart'", TalkingPulsingHeart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQuestionText = null;
    target.mNextQuestion = null;
    target.mVolumeBtn = null;
    target.talkingPulsingHeart = null;

    this.target = null;
  }
}
