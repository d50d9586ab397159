/*
 * The binding half of a view type: it only copies item data into an existing holder and never
 * creates views.
 */
package com.belvevia.common.recycler.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Fills a view holder from the list item it shows; registered for one view type with a
 * ViewTypeRegistry.
 *
 * @param <T>  the type of the item
 * @param <VH> the type of the view holder
 */
public interface MessageViewTypes<T, VH extends RecyclerView.ViewHolder> {

    void bind(T item, VH viewHolder);
}
