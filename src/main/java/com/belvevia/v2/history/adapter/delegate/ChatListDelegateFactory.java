/*
 * Builds ChatListDelegate instances for the injector from a binder provider and an EventBus
 * provider, through the Factory interface.
 */
package com.belvevia.v2.history.adapter.delegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ChatListDelegateFactory implements Factory<ChatListDelegate> {

    public static Factory<ChatListDelegate> create(
            Provider<ChatListItemBinder> binderProvider,
            Provider<EventBus> eventBusProvider) {
        return new ChatListDelegateFactory(binderProvider, eventBusProvider);
    }

    private final Provider<ChatListItemBinder> binderProvider;
    private final Provider<EventBus> eventBusProvider;

    public ChatListDelegateFactory(
            Provider<ChatListItemBinder> binderProvider,
            Provider<EventBus> eventBusProvider) {
        // assert only runs when assertions are enabled; otherwise a null provider surfaces as a
        // NullPointerException in createDelegate.
        assert binderProvider != null;
        this.binderProvider = binderProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Each call asks both providers again, so whether delegates share a binder or bus depends on
     * those providers.
     */
    public ChatListDelegate createDelegate() {
        return new ChatListDelegate(binderProvider.get(), eventBusProvider.get());
    }

    @Override
    public ChatListDelegate get() {
        return createDelegate();
    }

}
