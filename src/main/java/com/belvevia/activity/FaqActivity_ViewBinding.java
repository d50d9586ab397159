/*
 * Assigns FaqActivity's WebView field from the layout and nulls it on unbind. ButterKnife's
 * findRequiredViewAsType throws if the view is missing or has another type, and a second unbind
 * throws IllegalStateException.
 */
package com.belvevia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class FaqActivity_ViewBinding<T extends FaqActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FaqActivity_ViewBinding(T target, View source) {
    this.target = target;

        target.faqWebView = Utils.findRequiredViewAsType(source, R.id.faq_activity_webview, "field 'faqWebView'", WebView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faqWebView = null;

    this.target = null;
  }
}
