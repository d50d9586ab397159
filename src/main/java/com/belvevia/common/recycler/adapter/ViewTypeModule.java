package com.belvevia.common.recycler.adapter;

import com.belvevia.core.ui.adapter.ViewTypeRegistry;

/**
 * Registers the binders and view holder factories of a list's view types.
 */
public interface ViewTypeModule {

    /**
     * Registers the binders of the item view types.
     */
    void register(ViewTypeRegistry registry);

    /**
     * Registers the binder of the typing row.
     */
    void registerTyping(ViewTypeRegistry registry);

    /**
     * Registers a view holder factory for every view type given a binder.
     */
    void registerFactories(ViewTypeRegistry registry);
}
