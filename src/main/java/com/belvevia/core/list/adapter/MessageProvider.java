/*
 * Adapts a DataSet to RecyclerView by asking it for the count, the view type and the item, while a
 * ViewTypeRegistry filled at construction creates and binds the rows. Either constructor registers
 * into the given registry, so the registry must hold a factory for every view type the data set
 * reports before any row is created.
 */
package com.belvevia.core.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belvevia.common.recycler.adapter.ViewTypeModule;
import com.belvevia.core.data.collection.DataSet;
import com.belvevia.core.ui.adapter.ViewTypeDelegate;
import com.belvevia.core.ui.adapter.ViewTypeRegistry;

/**
 * RecyclerView adapter that shows the items of a {@link DataSet}: each row is created and filled
 * by what is registered for its view type in a {@link ViewTypeRegistry}.
 *
 * @param <T> the type of the items
 */
public class MessageProvider<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ViewTypeRegistry registry;
    /**
     * Null until set when the module constructor is used; the adapter then reports no items.
     */
    private DataSet<T> provider;

    /**
     * An adapter whose view types the module registers; the items come later through
     * {@link #setProvider(DataSet)}.
     */
    public MessageProvider(ViewTypeRegistry registry, ViewTypeModule module) {
        this.registry = registry;
        module.register(registry);
        module.registerTyping(registry);
        module.registerFactories(registry);
    }

    /**
     * An adapter over the given items whose view type the delegate registers.
     */
    public MessageProvider(DataSet<T> provider, ViewTypeRegistry registry,
            ViewTypeDelegate delegate) {
        this.registry = registry;
        this.provider = provider;
        delegate.registerBinder(registry);
        delegate.registerFactory(registry);
    }

    /**
     * Shows the given items; the caller notifies the adapter of the change.
     */
    public void setProvider(DataSet<T> provider) {
        this.provider = provider;
    }

    @Override
    public int getItemCount() {
        return provider == null ? 0 : provider.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Reached only when the count is above 0, which needs a provider.
        return provider.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return registry.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds with the type the holder was created for, which RecyclerView took from
        // getItemViewType for that row.
        registry.bind(holder, provider.getItem(position), holder.getItemViewType());
    }
}
