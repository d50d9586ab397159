/*
 * Connects the rating form views of a RatingFragment to its fields by id inside the given source
 * view, and wires the Done button to onDoneClick. unbind reverses both, nulling the fields and
 * removing the click listener so the button no longer refers to the fragment.
 */
package com.belvevia.v2.chat.ui.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class RatingFragment_ViewBinding<T extends RatingFragment> implements Unbinder {
  protected T target;

  private View doneButtonView;

  @UiThread
  public RatingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvRatingDesc, "field 'tvDescription'", TextView.class);
    // The button is looked up once as a plain View, so it can both be cast into btnDone and kept
    // in doneButtonView for removing the listener in unbind.
    View view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onDoneClick'");
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
    doneButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has come back round
    // after the first, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneClick(clickedView);
      }
    });
    target.relativeLayoutRootContainer = Utils.findRequiredViewAsType(source, R.id.relative_layout_container, "field 'relativeLayoutRootContainer'", ViewGroup.class);
    target.consultantImageView = Utils.findRequiredViewAsType(source, R.id.gp_bio_avatar_image_view, "field 'consultantImageView'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ratingBar = null;
    target.edtComment = null;
    target.tvDescription = null;
    target.btnDone = null;
    target.relativeLayoutRootContainer = null;
    target.consultantImageView = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;

    this.target = null;
  }
}
