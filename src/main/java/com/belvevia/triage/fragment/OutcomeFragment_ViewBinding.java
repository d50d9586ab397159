/*
 * Binds the views of an outcome screen layout to fields of an OutcomeFragment and routes clicks on
 * its five buttons to the fragment's handler methods. The constructor looks up each view by id in
 * the source view and stores it in the target's field. It also keeps each clickable view so that
 * unbind can later detach its listener and clear every field. unbind may run only once after
 * construction, and a second call throws.
 */
package com.belvevia.triage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class OutcomeFragment_ViewBinding<T extends OutcomeFragment> implements Unbinder {
  /**
   * Stays set until unbind, and null here means the bindings were already cleared.
   */
  protected T target;

  /**
   * These view references exist only so unbind can remove the click listeners it set, since the
   * target's fields are nulled at that point.
   */
  private View extraButtonView;

  private View consultationButtonView;

  private View askButtonView;

  private View doneButtonView;

  private View callEmergencyButtonView;

  @UiThread
  public OutcomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view is not of the given type, and the
    // quoted text names the field in that error.
    target.mCEImageView = Utils.findRequiredViewAsType(source, R.id.activity_outcome_ce_image, "field 'mCEImageView'", AppCompatImageView.class);
    View view;
    // The lookup and the cast are split so the same view serves as both the field value and the
    // listener owner, and view is reused for each button.
    view = Utils.findRequiredView(source, R.id.activity_outcome_extra_btn, "field 'mExtraButton' and method 'ExtraButtonClicked'");
    target.mExtraButton = Utils.castView(view, R.id.activity_outcome_extra_btn, "field 'mExtraButton'", AppCompatTextView.class);
    extraButtonView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ExtraButtonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_outcome_consultation_btn, "field 'mConsultationButton' and method 'bookAConsultation'");
    target.mConsultationButton = Utils.castView(view, R.id.activity_outcome_consultation_btn, "field 'mConsultationButton'", AppCompatTextView.class);
    consultationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bookAConsultation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_outcome_ask_btn, "field 'mAskButton' and method 'askAQuestion'");
    // Unlike the other buttons, this one is cast only to TextView, so the field must accept any
    // TextView.
    target.mAskButton = Utils.castView(view, R.id.activity_outcome_ask_btn, "field 'mAskButton'", TextView.class);
    askButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askAQuestion(v);
      }
    });
    target.mCEMarkText = Utils.findRequiredViewAsType(source, R.id.activity_outcome_ce_text, "field 'mCEMarkText'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.activity_outcome_done_btn, "field 'mDoneButton' and method 'UserDoneWithCheckFlow'");
    target.mDoneButton = Utils.castView(view, R.id.activity_outcome_done_btn, "field 'mDoneButton'", AppCompatTextView.class);
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.UserDoneWithCheckFlow(v);
      }
    });
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.activity_outcome_description, "field 'mDescriptionText'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.activity_outcome_call_emergency_btn, "field 'mCallEmergencyBtn' and method 'CallEmergencyButtonClicked'");
    target.mCallEmergencyBtn = Utils.castView(view, R.id.activity_outcome_call_emergency_btn, "field 'mCallEmergencyBtn'", AppCompatTextView.class);
    callEmergencyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CallEmergencyButtonClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call instead of dereferencing the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCEImageView = null;
    target.mExtraButton = null;
    target.mConsultationButton = null;
    target.mAskButton = null;
    target.mCEMarkText = null;
    target.mDoneButton = null;
    target.mDescriptionText = null;
    target.mCallEmergencyBtn = null;

    // Removing the listeners drops the anonymous classes that capture target, so a view that
    // outlives the fragment does not keep it reachable.
    extraButtonView.setOnClickListener(null);
    extraButtonView = null;
    consultationButtonView.setOnClickListener(null);
    consultationButtonView = null;
    askButtonView.setOnClickListener(null);
    askButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    callEmergencyButtonView.setOnClickListener(null);
    callEmergencyButtonView = null;

    // Cleared last so the guard above catches any second call.
    this.target = null;
  }
}
