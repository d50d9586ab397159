/*
 * Supplies an ImageFileCreator through ChatModule.provideChatState, which as shown builds a new
 * one on each get() call, and throws a NullPointerException if none is returned.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.ImageFileCreator;

import dagger.internal.Factory;

public final class ChatStateProvider implements Factory<ImageFileCreator> {
  private final ChatModule module;

  /**
   * This check on the module works only when assertions are enabled.
   */
  public ChatStateProvider(ChatModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImageFileCreator get() {
    ImageFileCreator provided = module.provideChatState();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageFileCreator> create(ChatModule module) {
    return new ChatStateProvider(module);
  }
}
