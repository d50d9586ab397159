/*
 * Two SparseArrays keyed by view type, binders and factories, are filled through the register
 * overloads and read by createViewHolder and bind. Registering the same type again replaces the
 * earlier entry, and ItemlessBinder lets binders that take only a holder share the binder array.
 */
package com.belvevia.core.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.common.recycler.adapter.ViewHolderBinder;
import com.belvevia.core.chat.model.CachedChat;

import javax.inject.Inject;

/**
 * Keeps, per view type of a list, the view holder factory and the binder, and uses them to create
 * and fill the list's view holders.
 */
public class ViewTypeRegistry {

    private final SparseArray<MessageViewTypes> binders;
    /**
     * Holds the objects whose createViewHolder builds the rows, per view type.
     */
    private final SparseArray<CachedChat> factories;

    @Inject
    public ViewTypeRegistry(SparseArray<MessageViewTypes> binders,
            SparseArray<CachedChat> factories) {
        this.binders = binders;
        this.factories = factories;
    }

    public void register(int viewType, MessageViewTypes binder) {
        binders.put(viewType, binder);
    }

    /**
     * Registers a binder that needs no item; the item of the row is ignored.
     */
    public void register(int viewType, final ViewHolderBinder binder) {
        // Wrapped so that bind can call every entry the same way, with the item passed in and
        // dropped.
        binders.put(viewType, new ItemlessBinder(binder));
    }

    public void register(int viewType, CachedChat factory) {
        factories.put(viewType, factory);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        CachedChat factory = factories.get(viewType);
        // A missing factory is an error, unlike a missing binder in bind, because RecyclerView
        // needs a holder for every row.
        if (factory == null) {
            throw new IllegalStateException("No view holder factory for view type " + viewType);
        }
        return factory.createViewHolder(parent);
    }

    /**
     * Fills the holder with the item; a view type without a binder is left as created.
     */
    @SuppressWarnings("unchecked")
    public void bind(RecyclerView.ViewHolder viewHolder, Object item, int viewType) {
        MessageViewTypes binder = binders.get(viewType);
        if (binder != null) {
            // Raw call on MessageViewTypes, so a binder handed the wrong item type fails only
            // inside its own bind.
            binder.bind(item, viewHolder);
        }
    }

    private static final class ItemlessBinder implements MessageViewTypes<Object, RecyclerView.ViewHolder> {

        private final ViewHolderBinder binder;

        ItemlessBinder(ViewHolderBinder binder) {
            this.binder = binder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void bind(Object item, RecyclerView.ViewHolder viewHolder) {
            binder.bind(viewHolder);
        }
    }
}
