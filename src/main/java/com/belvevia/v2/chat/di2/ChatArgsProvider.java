/*
 * Supplies the ConversationMeta for a chat screen by passing the host activity from its provider
 * to ChatModule.provideChatArgs, which fills it from the activity's launch Intent; a null result
 * becomes a NullPointerException.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.core.ui.BaseActivity2;
import com.belvevia.v2.chat.repository.ConversationMeta;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatArgsProvider implements Factory<ConversationMeta> {
  private final ChatModule module;

  private final Provider<BaseActivity2> host;

  public ChatArgsProvider(
      ChatModule module, Provider<BaseActivity2> host) {
    assert module != null;
    this.module = module;
    assert host != null;
    this.host = host;
  }

  @Override
  public ConversationMeta get() {
    // The host is resolved on every call, so the extras are read from that activity's current
    // Intent.
    ConversationMeta provided = module.provideChatArgs(host.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConversationMeta> create(
      ChatModule module, Provider<BaseActivity2> host) {
    return new ChatArgsProvider(module, host);
  }
}
