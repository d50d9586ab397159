/*
 * Fills SurveyExitFragment's two view fields from its inflated layout and clears them again on
 * unbind. The constructor fails if either view is missing or has the wrong type, and a second
 * unbind call throws.
 */
package com.belvevia.triage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class SurveyExitFragment_ViewBinding<T extends SurveyExitFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SurveyExitFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.activity_survey_exit_question_text, "field 'mQuestionText'", AppCompatTextView.class);
    target.mNextQuestion = Utils.findRequiredViewAsType(source, R.id.activity_survey_exit_next_question, "field 'mNextQuestion'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQuestionText = null;
    target.mNextQuestion = null;

    // Dropping the target is what makes any later unbind call throw.
    this.target = null;
  }
}
