/*
 * Turns a MessageAlert subject into an Observable through NetworkModule.alertObservable. Each get
 * resolves the subject again and calls the module again. Whether subscribers of different results
 * see the same alerts depends on the provider returning one shared subject.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.network.MessageAlert;

public final class MessageAlertFactory implements dagger.internal.Factory<rx.Observable<MessageAlert>> {
  private final NetworkModule module;

  private final javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertProcessorProvider;

  public MessageAlertFactory(NetworkModule module,
      javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertProcessorProvider) {
    assert module != null;
    this.module = module;
    assert alertProcessorProvider != null;
    this.alertProcessorProvider = alertProcessorProvider;
  }

  @Override
  public rx.Observable<MessageAlert> get() {
    return provideMessageAlert();
  }

  public rx.Observable<MessageAlert> provideMessageAlert() {
    // A null Observable fails here, before any subscriber can attach to it.
    rx.Observable<MessageAlert> provided = module.alertObservable(alertProcessorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<rx.Observable<MessageAlert>> create(NetworkModule module,
      javax.inject.Provider<rx.subjects.Subject<MessageAlert, MessageAlert>> alertProcessorProvider) {
    return new MessageAlertFactory(module, alertProcessorProvider);
  }
}
