/*
 * OkHttp interceptor that holds one GeneralApiService and, for every request, delegates to
 * NetworkModule.addWsseHeader to set the x-wsse header from it.
 */
package com.belvevia.v2.chat.di2;

import com.belvevia.v2.retrofit.general.GeneralApiService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class WsseInterceptor implements Interceptor {
  private final GeneralApiService credentials;

  private WsseInterceptor(GeneralApiService credentials) {
    // There is no null check here: a null credentials object fails only when the first request is
    // intercepted.
    this.credentials = credentials;
  }

  public static Interceptor create(GeneralApiService credentials) {
    return new WsseInterceptor(credentials);
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    return NetworkModule.addWsseHeader(credentials, chain);
  }
}
