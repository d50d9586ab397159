/*
 * Fills the dependencies of a UserMessageViewHolder that already exists. The BunchableViewHolder
 * injector runs first for the inherited members, and then the holder's message store is set from
 * the ReplyRepository provider.
 */
package com.belvevia.v2.chat.adapter.viewholder;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.belvevia.v2.chat.repository.ReplyRepository;

public final class UserMessageViewHolderMembersInjector implements MembersInjector<UserMessageViewHolder> {
  private final MembersInjector<BunchableViewHolder> supertypeInjector;
  private final Provider<ReplyRepository> chatProvider;

  public UserMessageViewHolderMembersInjector(
      MembersInjector<BunchableViewHolder> supertypeInjector,
      Provider<ReplyRepository> chatProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert chatProvider != null;
    this.chatProvider = chatProvider;
  }

  @Override
  public void injectMembers(UserMessageViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once here, so the holder keeps whatever instance the provider returned at
    // injection time.
    instance.messageStore = chatProvider.get();
  }

  public static MembersInjector<UserMessageViewHolder> create(
      MembersInjector<BunchableViewHolder> supertypeInjector,
      Provider<ReplyRepository> chatProvider) {
    // Static entry point that takes the same two collaborators as the constructor.
    return new UserMessageViewHolderMembersInjector(supertypeInjector, chatProvider);
  }
}
