/*
 * Connects an ErrorFragment to its layout. The constructor finds the message text view and the
 * buttons layout in the given root view and stores them in the fragment's fields, and unbind
 * clears those fields again.
 */
package com.belvevia.triage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ErrorFragment_ViewBinding<T extends ErrorFragment> implements Unbinder {
  protected T target;
  
  @UiThread
  public ErrorFragment_ViewBinding(T target, View source)
  {
    this.target = target;
    target.errorMessageTextView = Utils.findRequiredViewAsType(source, R.id.error_message_text_view, "field 'errorMessageTextView'", AppCompatTextView.class);
    target.buttonsLinearLayout = Utils.findRequiredViewAsType(source, R.id.error_activity_buttons_layout, "field 'buttonsLinearLayout'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // A second unbind throws, because the first call sets target to null. Clearing the fields lets
    // the views be released along with the fragment's layout.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.errorMessageTextView = null;
    target.buttonsLinearLayout = null;
    this.target = null;
  }
}
