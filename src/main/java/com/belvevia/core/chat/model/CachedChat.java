/*
 * Creates a fresh holder for parent, which binders fill later; by contract the result is never
 * null.
 */
package com.belvevia.core.chat.model;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Creates the view holder for one view type of a list; registered with a ViewTypeRegistry.
 */
public interface CachedChat {

    @NonNull
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
}
