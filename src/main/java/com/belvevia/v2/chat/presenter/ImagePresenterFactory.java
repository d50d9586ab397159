/*
 * Creates a new ImagePresenter on each get(), building it with the AttachmentRepository from its
 * provider and then running the members injector on it.
 */
package com.belvevia.v2.chat.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.belvevia.v2.chat.repository.AttachmentRepository;

public final class ImagePresenterFactory implements Factory<ImagePresenter> {
  private final MembersInjector<ImagePresenter> injector;
  private final Provider<AttachmentRepository> conversationProvider;

  public ImagePresenterFactory(MembersInjector<ImagePresenter> injector,
      Provider<AttachmentRepository> conversationProvider) {
    assert injector != null;
    this.injector = injector;
    assert conversationProvider != null;
    this.conversationProvider = conversationProvider;
  }

  @Override
  public ImagePresenter get() {
    return createPresenter();
  }

  public ImagePresenter createPresenter() {
    // The provider is asked once per presenter, so several presenters share a repository only if
    // the provider hands back the same one.
    ImagePresenter instance = new ImagePresenter(conversationProvider.get());
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<ImagePresenter> create(
      MembersInjector<ImagePresenter> injector,
      Provider<AttachmentRepository> conversationProvider) {
    return new ImagePresenterFactory(injector, conversationProvider);
  }
}
