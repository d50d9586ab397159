/*
 * Stateless OkHttp interceptor kept as one shared instance that delegates every request to
 * NetworkModule.addPlatformHeaders to add the platform and version headers.
 */
package com.belvevia.v2.chat.di2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class PlatformInterceptor implements Interceptor {
  private static final PlatformInterceptor instance = new PlatformInterceptor();

  private PlatformInterceptor() {
  }

  public static Interceptor instance() {
    return instance;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    return NetworkModule.addPlatformHeaders(chain);
  }
}
