/*
 * Dagger Factory for ViewTypeRegistry: it holds providers for the binder and factory arrays and
 * asks each once per get, so whether two registries share arrays depends on how those arrays are
 * bound.
 */
package com.belvevia.core.ui.adapter;

import android.util.SparseArray;

import com.belvevia.common.recycler.adapter.MessageViewTypes;
import com.belvevia.core.chat.model.CachedChat;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ViewTypeRegistry; each get() builds a new registry over the provided arrays.
 */
public final class ViewTypeRegistry_Factory implements Factory<ViewTypeRegistry> {
    private final Provider<SparseArray<MessageViewTypes>> bindersProvider;
    private final Provider<SparseArray<CachedChat>> factoriesProvider;

    public ViewTypeRegistry_Factory(Provider<SparseArray<MessageViewTypes>> bindersProvider,
            Provider<SparseArray<CachedChat>> factoriesProvider) {
        // These asserts check only when Java assertions are enabled; otherwise a null provider
        // fails later, in get.
        assert bindersProvider != null;
        this.bindersProvider = bindersProvider;
        assert factoriesProvider != null;
        this.factoriesProvider = factoriesProvider;
    }

    @Override
    public ViewTypeRegistry get() {
        return new ViewTypeRegistry(bindersProvider.get(), factoriesProvider.get());
    }

    public static Factory<ViewTypeRegistry> create(
            Provider<SparseArray<MessageViewTypes>> bindersProvider,
            Provider<SparseArray<CachedChat>> factoriesProvider) {
        // Static entry point that wraps the two providers; the same as calling the constructor.
        return new ViewTypeRegistry_Factory(bindersProvider, factoriesProvider);
    }
}
