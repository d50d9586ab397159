/*
 * Builds a DatePickerPresenter for dependency injection. Each get() or createPresenter() call
 * takes a ReplyRepository from the provider, constructs a new presenter with it, and then runs
 * member injection on it, so no instance is cached.
 */
package com.belvevia.v2.chat.presenter;

import com.belvevia.v2.chat.repository.ReplyRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatPresenterFactory2 implements Factory {

  private final MembersInjector<DatePickerPresenter> injector;
  private final Provider<ReplyRepository> sessionProvider;

  @Override public Object get() {
    return createPresenter();
  }

  public ChatPresenterFactory2(
      MembersInjector<DatePickerPresenter> injector,
      Provider<ReplyRepository> sessionProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored here and fails later at get().
    assert injector != null;
    this.injector = injector;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public DatePickerPresenter createPresenter() {
    DatePickerPresenter instance = new DatePickerPresenter(sessionProvider.get());
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<DatePickerPresenter> create(
      MembersInjector<DatePickerPresenter> injector,
      Provider<ReplyRepository> sessionProvider) {
    return new ChatPresenterFactory2(injector, sessionProvider);
  }
}
