/*
 * Fills the dependencies of a RatingMessageViewHolder that already exists. The BunchableViewHolder
 * part is handled by the supertype injector, and then the holder receives the EventBus provider
 * itself rather than an EventBus instance.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class RatingMessageViewHolderMembersInjector implements MembersInjector<RatingMessageViewHolder> {
  private final MembersInjector<BunchableViewHolder> supertypeInjector;
  private final Provider<EventBus> eventBusProvider;

  public RatingMessageViewHolderMembersInjector(
      MembersInjector<BunchableViewHolder> supertypeInjector,
      Provider<EventBus> eventBusProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(RatingMessageViewHolder instance) {
    // A null holder fails here, before the supertype injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so the subclass step runs on a holder whose inherited
    // members are already set.
    supertypeInjector.injectMembers(instance);
    instance.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<RatingMessageViewHolder> create(
      MembersInjector<BunchableViewHolder> supertypeInjector,
      Provider<EventBus> eventBusProvider) {
    return new RatingMessageViewHolderMembersInjector(supertypeInjector, eventBusProvider);
  }
}
