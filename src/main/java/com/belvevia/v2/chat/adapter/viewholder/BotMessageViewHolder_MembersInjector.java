/*
 * Injects a BotMessageViewHolder in two steps: the BunchableViewHolder injector runs first, then
 * the EventBus provider is stored on the holder.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BotMessageViewHolder_MembersInjector implements MembersInjector<BotMessageViewHolder> {
    private final MembersInjector<BunchableViewHolder> membersInjector;
    private final Provider<EventBus> eventBusProvider;

    public BotMessageViewHolder_MembersInjector(MembersInjector<BunchableViewHolder> membersInjector, Provider<EventBus> eventBusProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null argument is kept
        // and fails later, when it is used.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(BotMessageViewHolder holder) {
        if (holder == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.membersInjector.injectMembers(holder);
            // The provider itself is stored, not a bus, so the holder calls get() each time it
            // posts.
            holder.eventBusProvider = this.eventBusProvider;
        }
    }

    public static MembersInjector<BotMessageViewHolder> create(MembersInjector<BunchableViewHolder> membersInjector, Provider<EventBus> eventBusProvider) {
        return new BotMessageViewHolder_MembersInjector(membersInjector, eventBusProvider);
    }
}
