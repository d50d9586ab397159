/*
 * Contract for one list view type: MessageProvider calls registerBinder, then registerFactory, on
 * the registry it is given.
 */
package com.belvevia.core.ui.adapter;

/**
 * Supplies the binder and the view holder factory of one view type of a list.
 */
public interface ViewTypeDelegate {

    void registerBinder(ViewTypeRegistry registry);

    /**
     * Removes what this delegate registered, when the list no longer shows its type.
     */
    void unregister(ViewTypeRegistry registry);

    void registerFactory(ViewTypeRegistry registry);
}
