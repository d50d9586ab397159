/*
 * Supplies the MessageAlert Subject from NetworkModule.alertSubject. This is the same Subject type
 * that MessageAlertFactory and ChatServiceFactory read through their alert providers.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.network.MessageAlert;

public final class MessageAlertProcessorFactory
    implements dagger.internal.Factory<rx.subjects.Subject<MessageAlert, MessageAlert>> {
  private final NetworkModule module;

  public MessageAlertProcessorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public rx.subjects.Subject<MessageAlert, MessageAlert> get() {
    return provideMessageAlertProcessor();
  }

  public rx.subjects.Subject<MessageAlert, MessageAlert> provideMessageAlertProcessor() {
    // The module is called on every get and nothing here keeps one subject. Sharing one subject
    // therefore needs a scoped provider or a module that returns a single instance.
    rx.subjects.Subject<MessageAlert, MessageAlert> provided = module.alertSubject();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<rx.subjects.Subject<MessageAlert, MessageAlert>> create(
      NetworkModule module) {
    return new MessageAlertProcessorFactory(module);
  }
}
