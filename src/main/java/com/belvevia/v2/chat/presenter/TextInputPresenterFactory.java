/*
 * Dependency-injection factory for TextInputPresenter. get() and createPresenter() each build a
 * new presenter around a ReplyRepository from the provider, then run member injection on it before
 * returning it.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.repository.ReplyRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TextInputPresenterFactory implements Factory {

  private final MembersInjector<TextInputPresenter> injector;
  private final Provider<ReplyRepository> sessionProvider;

  @Override public Object get() {
    return createPresenter();
  }

  public TextInputPresenterFactory(
      MembersInjector<TextInputPresenter> injector,
      Provider<ReplyRepository> sessionProvider) {
    // These checks apply only with JVM assertions on; otherwise a null slips through.
    assert injector != null;
    this.injector = injector;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public TextInputPresenter createPresenter() {
    TextInputPresenter instance = new TextInputPresenter(sessionProvider.get());
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<TextInputPresenter> create(
      MembersInjector<TextInputPresenter> injector,
      Provider<ReplyRepository> sessionProvider) {
    return new TextInputPresenterFactory(injector, sessionProvider);
  }
}
