/*
 * Binds the activity's terms WebView field by id when constructed, failing if the view is missing
 * or of another type, and nulls that field on unbind.
 */
package com.belvevia.v1.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class TermsAndConditionsActivity_ViewBinding<T extends TermsAndConditionsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TermsAndConditionsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.termsWebView = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_webview, "field 'termsWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.termsWebView = null;

    this.target = null;
  }
}
