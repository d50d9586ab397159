/*
 * Factory for OptionsPresenter used by dependency injection. get() delegates to createPresenter,
 * which builds a new presenter from the provided ReplyRepository and then injects its members,
 * with nothing cached between calls.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.repository.ReplyRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionsPresenterFactory implements Factory {

  private final MembersInjector<OptionsPresenter> injector;
  private final Provider<ReplyRepository> sessionProvider;

  @Override public Object get() {
    return createPresenter();
  }

  public OptionsPresenterFactory(
      MembersInjector<OptionsPresenter> injector,
      Provider<ReplyRepository> sessionProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert injector != null;
    this.injector = injector;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public OptionsPresenter createPresenter() {
    OptionsPresenter instance = new OptionsPresenter(sessionProvider.get());
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<OptionsPresenter> create(
      MembersInjector<OptionsPresenter> injector,
      Provider<ReplyRepository> sessionProvider) {
    return new OptionsPresenterFactory(injector, sessionProvider);
  }
}
