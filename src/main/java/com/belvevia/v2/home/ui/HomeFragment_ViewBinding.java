/*
 * Binds HomeFragment's four view fields and routes clicks on the question field to
 * onEditTextClicked; unbind clears the fields and detaches that listener.
 */
package com.belvevia.v2.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View viewHomeScreenEditText;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.homeScreenTextLayout = Utils.findRequiredViewAsType(source, R.id.home_screen_text, "field 'homeScreenTextLayout'", LinearLayout.class);
    target.pulsingHeartView = Utils.findRequiredViewAsType(source, R.id.home_screen_logo, "field 'pulsingHeartView'", PulsingHeartView.class);
    target.salutationTextView = Utils.findRequiredViewAsType(source, R.id.home_screen_text_view, "field 'salutationTextView'", TextView.class);
    View view;
    // The question field is looked up once as a plain View, so the same object serves both as a
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.home_screen_edit_text, "field 'questionEditText' and method 'onEditTextClicked'");
    target.questionEditText = Utils.castView(view, R.id.home_screen_edit_text, "field 'questionEditText'", TextView.class);
    // Kept so unbind can remove the listener even after the target's field is nulled.
    viewHomeScreenEditText = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps does not request
    // showSpeaker several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditTextClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeScreenTextLayout = null;
    target.pulsingHeartView = null;
    target.salutationTextView = null;
    target.questionEditText = null;

    // Clearing the listener releases the anonymous class, which holds the target fragment.
    viewHomeScreenEditText.setOnClickListener(null);
    viewHomeScreenEditText = null;

    this.target = null;
  }
}
