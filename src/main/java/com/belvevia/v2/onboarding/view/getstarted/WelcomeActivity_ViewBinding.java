/*
 * Wires a WelcomeActivity to its layout. The constructor looks up three required views, stores
 * them in the activity's fields, and attaches debounced click listeners that forward to
 * getStartedClicked and loginButtonClicked. It keeps the two button views so unbind can detach
 * those listeners and null every reference. unbind can run only once.
 */
package com.belvevia.v2.onboarding.view.getstarted;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvevia.v2.util.customview.DotPageIndicator;
import com.belvevia.v2.util.customview.SlowScrollViewPager;

import rw.babyl.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this button.
   */
  private View getStartedButton;

  private View loginButton;

  @UiThread
  public WelcomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type. The quoted
    // text names the field in that error.
    target.crossFadeImageViewOnboardingBackground = Utils.findRequiredViewAsType(source, R.id.cross_fade_image_view_onboarding_background, "field 'crossFadeImageViewOnboardingBackground'", CrossFadeImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_onboarding, "field 'viewPager'", SlowScrollViewPager.class);
    target.dotPageIndicator = Utils.findRequiredViewAsType(source, R.id.linear_layout_onboarding_dot_page_indicator, "field 'dotPageIndicator'", DotPageIndicator.class);
    view = Utils.findRequiredView(source, R.id.button_onboarding_action_get_started, "method 'getStartedClicked'");
    getStartedButton = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getStartedClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_onboarding_action_login, "method 'loginButtonClicked'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginButtonClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks an unbind that already ran, so a second call fails at once instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.crossFadeImageViewOnboardingBackground = null;
    target.viewPager = null;
    target.dotPageIndicator = null;

    // Listeners are cleared before the references are dropped, so the buttons no longer call into
    // the activity.
    getStartedButton.setOnClickListener(null);
    getStartedButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;

    this.target = null;
  }
}
