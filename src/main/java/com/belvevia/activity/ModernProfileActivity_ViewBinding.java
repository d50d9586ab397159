/*
 * Binds a ModernProfileActivity to its inflated layout. The constructor finds four required views,
 * assigns them to the target's fields, and gives the continue button a debounced click listener
 * that forwards to the target's continueButtonClicked. unbind reverses all of this: it nulls the
 * fields, detaches the listener and drops the target. It may therefore run only once after
 * construction, and a second call throws IllegalStateException.
 */
package com.belvevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvevia.view.GenderView;
import com.rengwuxian.materialedittext.MaterialEditText;

import rw.babyl.R;

public class ModernProfileActivity_ViewBinding<T extends ModernProfileActivity> implements Unbinder {
  protected T target;

  /**
   * The target has no field for this button, so it is kept here only so that unbind can remove the
   * listener installed on it.
   */
  private View continueButton;

  @UiThread
  public ModernProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or the view has another type, so the
    // layout must contain every one of these ids.
    target.scrollViewBackground = Utils.findRequiredViewAsType(source, R.id.activity_modern_profile_background, "field 'scrollViewBackground'", ViewGroup.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_phone_number, "field 'phoneEditText'", MaterialEditText.class);
    target.birthEditText = Utils.findRequiredViewAsType(source, R.id.askProfileDateOfBirth, "field 'birthEditText'", MaterialEditText.class);
    target.genderView = Utils.findRequiredViewAsType(source, R.id.gender_view_modern_profile, "field 'genderView'", GenderView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_modern_profile_continue, "method 'continueButtonClicked'");
    continueButton = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // doesn't run continueButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.continueButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollViewBackground = null;
    target.phoneEditText = null;
    target.birthEditText = null;
    target.genderView = null;

    continueButton.setOnClickListener(null);
    continueButton = null;

    this.target = null;
  }
}
