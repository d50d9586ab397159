/*
 * Binds CheckActivity's avatar, exit button and volume toggle to the fields of that activity,
 * looking each one up by ID in the given source view. A tap on the exit button is passed to the
 * activity's ExitCheck method. unbind clears those fields and the click listener, and it may be
 * called only once. The quoted strings name the field or method in the error that the binding
 * library raises when a view is missing or has the wrong type.
 */
package com.belvevia.triage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;
import com.belvevia.triage.view.TalkingPulsingHeart;

public class CheckActivity_ViewBinding<T extends CheckActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the exit button so unbind can remove its click listener after the activity's own field
   * has been cleared.
   */
  private View exitBtnView;

  @UiThread
  public CheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAnimatedAvatar = Utils.findRequiredViewAsType(source, R.id.animated_avatar_check_activity, "field 'mAnimatedAvatar'", TalkingPulsingHeart.class);
    view = Utils.findRequiredView(source, R.id.activity_check_exit_btn, "field 'mExitBtn' and method 'ExitCheck'");
    target.mExitBtn = Utils.castView(view, R.id.activity_check_exit_btn, "field 'mExitBtn'", AppCompatImageView.class);
    exitBtnView = view;
    // The debouncing listener drops rapid repeat taps, so ExitCheck runs once for a quick double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicksource) {
        target.ExitCheck(clicksource);
      }
    });
    target.mVolumeBtn = Utils.findRequiredViewAsType(source, R.id.activity_check_volume_btn, "field 'mVolumeBtn'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAnimatedAvatar = null;
    target.mExitBtn = null;
    target.mVolumeBtn = null;

    exitBtnView.setOnClickListener(null);
    exitBtnView = null;

    this.target = null;
  }
}
