/*
 * Connects a PasswordScreenAccountSelectAdapter.PersonViewHolder to its name text, photo and tick
 * views. The photo and the tick each get a click listener that forwards to the holder's onUserTap
 * or onUserDesected. Those two views are kept in fields so unbind can detach the listeners as well
 * as null the holder's references.
 */
package com.belvevia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class PasswordScreenAccountSelectAdapter$PersonViewHolder_ViewBinding<T extends PasswordScreenAccountSelectAdapter.PersonViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener set below.
   */
  private View photoView;

  private View tickView;

  @UiThread
  public PasswordScreenAccountSelectAdapter$PersonViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.personName = Utils.findRequiredViewAsType(source, R.id.password_select_patient_name, "field 'personName'", TextView.class);
    View view;
    // The same view serves both a field and a click method, so it is found once and then cast,
    // instead of using a single typed lookup.
    view = Utils.findRequiredView(source, R.id.password_select_patient_picture, "field 'personPhoto' and method 'onUserTap'");
    target.personPhoto = Utils.castView(view, R.id.password_select_patient_picture, "field 'personPhoto'", ImageView.class);
    photoView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous one
    // has been handled, so a quick double tap does not toggle selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onUserTap(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_select_patient_picture_tick, "field 'tick' and method 'onUserDesected'");
    target.tick = Utils.castView(view, R.id.password_select_patient_picture_tick, "field 'tick'", ImageView.class);
    tickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onUserDesected(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personName = null;
    target.personPhoto = null;
    target.tick = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the holder reachable.
    photoView.setOnClickListener(null);
    photoView = null;
    tickView.setOnClickListener(null);
    tickView = null;

    this.target = null;
  }
}
