/*
 * Builds a new AskInputPresenter on each get(), despite the class name. The attachment and reply
 * repositories are taken from their providers and the constructor runs. The members injector then
 * fills any injectable fields before the instance is returned.
 */
package com.belvevia.v2.chat.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.belvevia.v2.chat.repository.AttachmentRepository;
import com.belvevia.v2.chat.repository.ReplyRepository;

public final class ChatPresenterFactory implements Factory<AskInputPresenter> {
  private final MembersInjector<AskInputPresenter> injector;
  private final Provider<AttachmentRepository> conversationProvider;
  private final Provider<ReplyRepository> replyManagerProvider;

  public ChatPresenterFactory(MembersInjector<AskInputPresenter> injector,
      Provider<AttachmentRepository> conversationProvider,
      Provider<ReplyRepository> replyManagerProvider) {
    assert injector != null;
    this.injector = injector;
    assert conversationProvider != null;
    this.conversationProvider = conversationProvider;
    assert replyManagerProvider != null;
    this.replyManagerProvider = replyManagerProvider;
  }

  @Override
  public AskInputPresenter get() {
    return createPresenter();
  }

  public AskInputPresenter createPresenter() {
    // Each repository provider is asked once per presenter, so whether presenters share a
    // repository depends on what those providers return.
    AskInputPresenter instance = new AskInputPresenter(
        conversationProvider.get(),
        replyManagerProvider.get());
    // Member injection runs after construction because it works on an existing instance.
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<AskInputPresenter> create(
      MembersInjector<AskInputPresenter> injector,
      Provider<AttachmentRepository> conversationProvider,
      Provider<ReplyRepository> replyManagerProvider) {
    return new ChatPresenterFactory(injector, conversationProvider, replyManagerProvider);
  }
}
