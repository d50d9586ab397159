/*
 * Returns a new zero-length DebugModule array on every call.
 */
package com.belvevia.v2.chat.di2;

public class InterceptorsModule {


  public io.palaima.debugdrawer.base.DebugModule[] provideInterceptors() {
    return new io.palaima.debugdrawer.base.DebugModule[0];
  }
}
