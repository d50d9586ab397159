/*
 * Supplies an ImageFileCreator from ChatModelModule. That module creates a new one on each call,
 * so every get here returns a fresh instance unless the module is subclassed.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.ImageFileCreator;

public final class ChatModelFactory implements dagger.internal.Factory<ImageFileCreator> {
  private final ChatModelModule module;

  public ChatModelFactory(ChatModelModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImageFileCreator get() {
    return provideChatModel();
  }

  /**
   * No dependencies are resolved, because the module needs no input.
   */
  public ImageFileCreator provideChatModel() {
    ImageFileCreator provided = module.provideChatModel();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static dagger.internal.Factory<ImageFileCreator> create(ChatModelModule module) {
    return new ChatModelFactory(module);
  }
}
