/*
 * Binds the five views of a LeafletViewHolder from the item view and nulls all five on unbind.
 * Every view is required: a missing id, or a view of the wrong type, makes the constructor throw
 * with a message naming the field.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rw.babyl.R;

public class LeafletViewHolder_ViewBinding<T extends LeafletViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LeafletViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.leafletTitleView = Utils.findRequiredViewAsType(source, R.id.leaflet_view_title, "field \'leafletTitleView\'", TextView.class);
        target.leafletSummaryView = Utils.findRequiredViewAsType(source, R.id.leaflet_view_summary, "field \'leafletSummaryView\'", TextView.class);
        target.leafletProviderView = Utils.findRequiredViewAsType(source, R.id.leaflet_view_provider, "field \'leafletProviderView\'", TextView.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field \'logoImageView\'", ImageView.class);
        // The card is bound only as a ViewGroup. setLeafletUrl attaches its click listener to this
        // view.
        target.leafletView = Utils.findRequiredViewAsType(source, R.id.leaflet_view, "field \'leafletView\'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.leafletTitleView = null;
        target.leafletSummaryView = null;
        target.leafletProviderView = null;
        target.logoImageView = null;
        target.leafletView = null;

        this.target = null;
    }
}
