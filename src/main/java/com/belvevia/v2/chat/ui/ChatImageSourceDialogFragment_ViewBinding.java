/*
 * Butter Knife binding for ChatImageSourceDialogFragment. The constructor finds the take-picture
 * and pick-photo buttons in the source view and routes their clicks to takePictureClicked and
 * pickPhotoClicked. unbind detaches both listeners and drops every reference. The button views are
 * held only so their listeners can be removed later.
 */
package com.belvevia.v2.chat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class ChatImageSourceDialogFragment_ViewBinding<T extends ChatImageSourceDialogFragment> implements Unbinder {
  protected T target;

  private View takePictureView;

  private View pickPhotoView;

  @UiThread
  public ChatImageSourceDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the quoted string only labels the
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.take_picture_button_id, "method 'takePictureClicked'");
    takePictureView = view;
    // DebouncingOnClickListener drops taps that arrive before its posted reset runs, so a fast
    // double tap calls the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePictureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_photo_button_id, "method 'pickPhotoClicked'");
    pickPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhotoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared at the end of the first.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");


    takePictureView.setOnClickListener(null);
    takePictureView = null;

    pickPhotoView.setOnClickListener(null);
    pickPhotoView = null;

    this.target = null;
  }
}
