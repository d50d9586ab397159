package com.belvevia.v2.chat.di2;

import com.belvevia.v2.network.MessageAlert;

/**
 * Wraps NetworkModule.alertObservable so the injector can build the alert stream on demand; each
 * call to b() asks the module again.
 */
public final class MessageAlertFactory implements b.a.b_2<h.c_2<MessageAlert>> {
  private final NetworkModule module;

  private final c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertProcessorProvider;

  public MessageAlertFactory(NetworkModule module,
      c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertProcessorProvider) {
    // These asserts only fire when assertions are enabled, so a null argument may otherwise
    // surface later as a NullPointerException.
    assert module != null;
    this.module = module;
    assert alertProcessorProvider != null;
    this.alertProcessorProvider = alertProcessorProvider;
  }

  @Override
  public h.c_2<MessageAlert> b() {
    return provideMessageAlert();
  }

  public h.c_2<MessageAlert> provideMessageAlert() {
    // The processor is pulled from its provider on every call, so sharing depends on how that
    // provider is scoped.
    h.c_2<MessageAlert> provided = module.alertObservable(alertProcessorProvider.b());
    // A null from the module is treated as a wiring error and fails immediately rather than
    // leaking into consumers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static b.a.b_2<h.c_2<MessageAlert>> create(NetworkModule module,
      c.a.a_2<h.h.b_2<MessageAlert, MessageAlert>> alertProcessorProvider) {
    return new MessageAlertFactory(module, alertProcessorProvider);
  }
}
