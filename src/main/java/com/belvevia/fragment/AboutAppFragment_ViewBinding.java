/*
 * Puts the about screen's version text view into the fragment's appVersion field and later clears
 * it. findRequiredViewAsType fails if the layout lacks that id or the view is not a TextView.
 * unbind releases the field and then its own hold on the fragment.
 */
package com.belvevia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import rw.babyl.R;

public class AboutAppFragment_ViewBinding<T extends AboutAppFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AboutAppFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.appVersion = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragment_about_app_version_text, "field 'appVersion'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling unbind a second time throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");    

    target.appVersion = null;

    this.target = null;
  }
}
