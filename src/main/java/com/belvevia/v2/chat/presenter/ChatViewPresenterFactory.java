/*
 * Produces WeightPresenter instances, not a chat view presenter. Each get() builds one from the
 * ReplyRepository provider and then runs the members injector on it.
 */
package com.belvevia.v2.chat.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.belvevia.v2.chat.repository.ReplyRepository;

public final class ChatViewPresenterFactory implements Factory<WeightPresenter> {
  private final MembersInjector<WeightPresenter> presenterInjector;
  private final Provider<ReplyRepository> chatSessionProvider;

  public ChatViewPresenterFactory(MembersInjector<WeightPresenter> presenterInjector,
      Provider<ReplyRepository> chatSessionProvider) {
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
    assert chatSessionProvider != null;
    this.chatSessionProvider = chatSessionProvider;
  }

  @Override
  public WeightPresenter get() {
    return createPresenter();
  }

  public WeightPresenter createPresenter() {
    // The repository is fetched per presenter, so every created presenter gets whatever instance
    // the provider returns at that moment.
    WeightPresenter instance = new WeightPresenter(chatSessionProvider.get());
    presenterInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<WeightPresenter> create(
      MembersInjector<WeightPresenter> presenterInjector, Provider<ReplyRepository> chatSessionProvider) {
    // Static entry point that takes the same two collaborators as the constructor.
    return new ChatViewPresenterFactory(presenterInjector, chatSessionProvider);
  }
}
