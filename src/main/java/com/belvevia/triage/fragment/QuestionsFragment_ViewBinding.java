/*
 * Holds the ButterKnife view bindings for the question fragment: the constructor looks up the
 * question text view and answer picker by id and assigns them to the target's fields, and unbind
 * sets them back to null. A missing or wrongly typed view fails at construction.
 */
package com.belvevia.triage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;
import com.belvevia.triage.view.AnswerPickerView;

public class QuestionsFragment_ViewBinding<T extends QuestionsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.questions_fragment_question_text, "field 'mQuestionText'", TextView.class);
    target.mAnswerPicker = Utils.findRequiredViewAsType(source, R.id.answer_picker, "field 'mAnswerPicker'", AnswerPickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQuestionText = null;
    target.mAnswerPicker = null;

    this.target = null;
  }
}
