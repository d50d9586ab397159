/*
 * Creates a fresh ChatToolbarPresenter for every get(), using its no-argument constructor and then
 * the members injector.
 */
package com.belvevia.v2.chat.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ChatToolbarPresenterFactory implements Factory<ChatToolbarPresenter> {
  private final MembersInjector<ChatToolbarPresenter> injector;

  public ChatToolbarPresenterFactory(MembersInjector<ChatToolbarPresenter> injector) {
    assert injector != null;
    this.injector = injector;
  }

  @Override
  public ChatToolbarPresenter get() {
    return createPresenter();
  }

  public ChatToolbarPresenter createPresenter() {
    ChatToolbarPresenter instance = new ChatToolbarPresenter();
    // The injector is the only step that can supply fields, because construction takes no
    // arguments.
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChatToolbarPresenter> create(
      MembersInjector<ChatToolbarPresenter> injector) {
    return new ChatToolbarPresenterFactory(injector);
  }
}
