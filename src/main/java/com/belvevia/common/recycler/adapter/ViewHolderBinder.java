/*
 * Like the item binder but with no item argument, for rows whose content comes from the binder
 * itself.
 */
package com.belvevia.common.recycler.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Fills a view holder from state of its own rather than from a list item, such as the typing row.
 *
 * @param <VH> the type of the view holder
 */
public interface ViewHolderBinder<VH extends RecyclerView.ViewHolder> {

    void bind(VH viewHolder);
}
