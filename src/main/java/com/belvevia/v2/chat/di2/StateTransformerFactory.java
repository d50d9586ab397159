/*
 * Dagger factory for the SyncState subject: get() takes a new PublishSubject from
 * ChatModule2.provideStateTransformer and throws NullPointerException if the module returns null.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.repository.SyncState;

import dagger.internal.Factory;
import rx.subjects.Subject;

public final class StateTransformerFactory implements Factory<Subject<SyncState, SyncState>> {
  private final ChatModule2 module;

  /**
   * The assert guards against a null module only when assertions are enabled.
   */
  public StateTransformerFactory(ChatModule2 module) {

    assert module != null;
    this.module = module;
  }

  @Override
  public Subject<SyncState, SyncState> get() {
    Subject<SyncState, SyncState> provided = module.provideStateTransformer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Subject<SyncState, SyncState>> create(ChatModule2 module) {
    return new StateTransformerFactory(module);
  }
}
