/*
 * Binds ChatFragment's list, widget container and coordinator view. The constructor looks up each
 * one by id in source and throws if any is missing or has the wrong type. unbind clears all three
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.belvevia.v2.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import rw.babyl.R;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.widgetContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_widget_container, "field 'widgetContainer'", FrameLayout.class);
    target.coordinatorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks the bindings as already cleared, which makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared so the fragment stops holding views after its view is gone. Any use
    // after this point sees null.
    target.recyclerView = null;
    target.widgetContainer = null;
    target.coordinatorView = null;

    this.target = null;
  }
}
