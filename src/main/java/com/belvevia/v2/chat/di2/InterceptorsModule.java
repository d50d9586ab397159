package com.belvevia.v2.chat.di2;

public class InterceptorsModule {


  /**
   * Always an empty array, so consumers get no interceptors by default.
   */
  public io.b.a.a.a_2[] provideInterceptors() {
    return new io.b.a.a.a_2[0];
  }
}
