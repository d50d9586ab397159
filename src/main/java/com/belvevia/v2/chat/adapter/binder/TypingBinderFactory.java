/*
 * Dagger factory for TypingBinder: it keeps a ReplyRepository provider and, on each get, passes
 * the provider's current repository to a new binder.
 */
package com.belvevia.v2.chat.adapter.binder;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.belvevia.v2.chat.repository.ReplyRepository;

public final class TypingBinderFactory implements Factory<TypingBinder> {
  private final Provider<ReplyRepository> repositoryProvider;

  @Override
  public TypingBinder get() {
    return new TypingBinder(repositoryProvider.get());
  }

  public TypingBinderFactory(Provider<ReplyRepository> repositoryProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails later in get.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static Factory<TypingBinder> create(Provider<ReplyRepository> repositoryProvider) {
    return new TypingBinderFactory(repositoryProvider);
  }
}
