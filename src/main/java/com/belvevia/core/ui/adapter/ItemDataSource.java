/*
 * DataSet backed by a caller's List; out-of-range positions throw as List.get does.
 */
package com.belvevia.core.ui.adapter;

import android.support.annotation.NonNull;

import com.belvevia.core.data.collection.DataSet;

import java.util.List;

/**
 * The items of a list, read through to the list it is given, so later changes to that list show.
 * Every item has view type 0 unless a subclass says otherwise.
 *
 * @param <T> the type of the items
 */
public class ItemDataSource<T> implements DataSet<T> {

    private final List<T> items;

    public ItemDataSource(@NonNull List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores the position, so one factory registered for type 0 serves every row unless a
        // subclass overrides this.
        return 0;
    }
}
