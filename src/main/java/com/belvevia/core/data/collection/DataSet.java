/*
 * Lets an adapter read the count, each item and its view type by position without knowing the list
 * behind them.
 */
package com.belvevia.core.data.collection;

/**
 * Read-only, indexed items of a list, each with the view type it is drawn with.
 *
 * @param <T> the type of the items
 */
public interface DataSet<T> {

    int getItemCount();

    T getItem(int position);

    int getItemViewType(int position);
}
