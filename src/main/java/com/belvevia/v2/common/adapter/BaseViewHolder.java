/*
 * Base holder for list rows whose subclasses declare ButterKnife-annotated views.
 */
package com.belvevia.v2.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * RecyclerView holder that binds its annotated views with ButterKnife when created.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Runs during super(), so the bound views are already set when a subclass's constructor
        // body runs.
        ButterKnife.bind(this, itemView);
    }
}
