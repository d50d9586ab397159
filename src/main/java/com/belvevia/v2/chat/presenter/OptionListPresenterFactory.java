/*
 * Builds OptionListPresenter instances for dependency injection. Every get() or createPresenter()
 * call constructs a new presenter around a ReplyRepository taken from the provider and then
 * applies member injection, so constructor work finishes before fields are injected.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.repository.ReplyRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OptionListPresenterFactory implements Factory {

  private final MembersInjector<OptionListPresenter> injector;
  private final Provider<ReplyRepository> sessionProvider;

  @Override public Object get() {
    return createPresenter();
  }

  public OptionListPresenterFactory(
      MembersInjector<OptionListPresenter> injector,
      Provider<ReplyRepository> sessionProvider) {
    // Checked only when JVM assertions are enabled; otherwise nulls pass and fail at first use.
    assert injector != null;
    this.injector = injector;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public OptionListPresenter createPresenter() {
    OptionListPresenter instance = new OptionListPresenter(sessionProvider.get());
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<OptionListPresenter> create(
      MembersInjector<OptionListPresenter> injector,
      Provider<ReplyRepository> sessionProvider) {
    return new OptionListPresenterFactory(injector, sessionProvider);
  }
}
