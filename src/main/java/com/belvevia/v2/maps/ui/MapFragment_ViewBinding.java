/*
 * Butter Knife binding for MapFragment. The constructor looks up the six bound views in the
 * inflated layout, assigns them to the fragment's fields and wires the directions button to
 * directionsFloatingButtonClicked; unbind clears all of it.
 */
package com.belvevia.v2.maps.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import rw.babyl.R;

public class MapFragment_ViewBinding<T extends MapFragment> implements Unbinder {
  protected T target;

  private View directionsFabView;

  @UiThread
  public MapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.coordinatorLayoutRootContainer = Utils.findRequiredViewAsType(source, R.id.map_fragment_layout, "field 'coordinatorLayoutRootContainer'", ViewGroup.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.bottomSheet = Utils.findRequiredView(source, R.id.map_bottom_sheet, "field 'bottomSheet'");
    // The required lookups throw when an id is missing from the layout, and the message names the
    // field.
    View fabView = Utils.findRequiredView(source, R.id.directions_fab, "field 'directionsFab' and method 'directionsFloatingButtonClicked'");
    target.directionsFab = Utils.castView(fabView, R.id.directions_fab, "field 'directionsFab'", FloatingActionButton.class);
    // The button view is kept here so that unbind can remove its click listener after the
    // fragment's field has been nulled.
    directionsFabView = fabView;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a burst of taps reaches the presenter once.
    fabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.directionsFloatingButtonClicked(clickedView);
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.map_bottom_sheet_name, "field 'nameTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.map_bottom_sheet_address, "field 'addressTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind fails fast because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coordinatorLayoutRootContainer = null;
    target.mapView = null;
    target.bottomSheet = null;
    target.directionsFab = null;
    target.nameTextView = null;
    target.addressTextView = null;

    directionsFabView.setOnClickListener(null);
    directionsFabView = null;

    this.target = null;
  }
}
