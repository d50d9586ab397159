/*
 * Creates a new ImageFileCreator on every call, with no arguments.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.chat.model.ImageFileCreator;

public class ChatModelModule {

  public ImageFileCreator provideChatModel() {
    return new ImageFileCreator();
  }

}
