/*
 * Butter Knife binding that looks up QueueFragment's three required views in the source view and
 * stores them in its package-private fields. unbind clears those fields and the stored target.
 */
package com.belvevia.v2.onboarding.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class QueueFragment_ViewBinding<T extends QueueFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QueueFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field if the id is missing or the
    // view has a different type.
    target.viewGroupRootLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_queue_root, "field 'viewGroupRootLayout'", ViewGroup.class);
    target.textViewQueueMessage = Utils.findRequiredViewAsType(source, R.id.text_view_queue_message, "field 'textViewQueueMessage'", TextView.class);
    target.progressBarQueueStatusUpdate = Utils.findRequiredViewAsType(source, R.id.progress_bar_queue_status_update, "field 'progressBarQueueStatusUpdate'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call always reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to a view hierarchy that is no longer in
    // use.
    target.viewGroupRootLayout = null;
    target.textViewQueueMessage = null;
    target.progressBarQueueStatusUpdate = null;

    this.target = null;
  }
}
