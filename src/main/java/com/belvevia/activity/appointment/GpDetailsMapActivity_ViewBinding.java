/*
 * Butter Knife binding for GpDetailsMapActivity. The constructor finds the search field and the
 * map view in the source, stores them on the target, and routes debounced clicks on
 * btn_current_location to onCurrentLocationClick. unbind clears those fields and detaches the
 * listener, and it may run once: a second call throws IllegalStateException.
 */
package com.belvevia.activity.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rw.babyl.R;

public class GpDetailsMapActivity_ViewBinding<T extends GpDetailsMapActivity> implements Unbinder {
  protected T target;

  private View currentLocationView;

  @UiThread
  public GpDetailsMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdtSearchText = Utils.findRequiredViewAsType(source, R.id.edt_location, "field 'mEdtSearchText'", EditText.class);
    // The map container is bound as a plain View, so no type check applies to it.
    target.mapView = Utils.findRequiredView(source, R.id.map, "field 'mapView'");
    view = Utils.findRequiredView(source, R.id.btn_current_location, "method 'onCurrentLocationClick'");
    currentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurrentLocationClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtSearchText = null;
    target.mapView = null;

    currentLocationView.setOnClickListener(null);
    currentLocationView = null;

    this.target = null;
  }
}
