/*
 * Single enum instance acting as a Factory whose get() builds a new, field-less ChatListItemBinder
 * on each call.
 */
package com.belvevia.v2.history.adapter.delegate;

import dagger.internal.Factory;

public enum ChatListItemBinderFactory implements Factory<ChatListItemBinder> {
    INSTANCE;

    public static Factory<ChatListItemBinder> create() {
        return INSTANCE;
    }

    public ChatListItemBinder createBinder() {
        return new ChatListItemBinder();
    }

    @Override
    public ChatListItemBinder get() {
        return createBinder();
    }
}
