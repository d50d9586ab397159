/*
 * Binds the MapView of a MapViewHolder and nulls it on unbind. The map view must exist in the
 * layout, or the constructor throws.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import rw.babyl.R;

public class MapViewHolder_ViewBinding<T extends MapViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MapViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.item_lite_map, "field \'mapView\'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mapView = null;

        // Clearing target makes any later unbind throw.
        this.target = null;
    }
}
