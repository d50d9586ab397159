/*
 * Binds AttachmentViewWidget's image and delete-control fields and sends taps on the delete button
 * to delete(). Unbind nulls those fields and removes the listener, and it throws if called a
 * second time.
 */
package com.belvevia.v2.chat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class AttachmentViewWidget_ViewBinding<T extends AttachmentViewWidget>
  implements Unbinder {

  protected T target;

  private View deleteButtonView;

  @UiThread
  public AttachmentViewWidget_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.attachment_image, "field 'imageView'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.attachment_container_delete_control, "field 'layout'",
        RelativeLayout.class);
    // The delete button has no field on the widget; only its click is bound, so the view is kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.attachment_container_delete_image_btn, "method 'delete'");

    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.layout = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;

    this.target = null;
  }
}
