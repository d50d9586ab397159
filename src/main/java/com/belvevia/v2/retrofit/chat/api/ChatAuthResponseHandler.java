/*
 * Rx mapping function used as the flatMap step in refreshAuthOnError. Once the token request
 * emits, it passes the authentication response and the stored call to
 * ChatScriptApi.refreshAuthAndRetry. That method saves the new token and returns the observable of
 * the repeated call.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.onboarding.api.model.KongAuthenticationResponseBody;

import retrofit2.Response;

final class ChatAuthResponseHandler implements rx.functions.Func1<Response<KongAuthenticationResponseBody>, rx.Observable<?>> {
    private final ChatScriptApi api;
    private final rx.functions.Func0 retryCall;

    private ChatAuthResponseHandler(ChatScriptApi api, rx.functions.Func0 retryCall) {
        this.api = api;
        this.retryCall = retryCall;
    }

    public static rx.functions.Func1 create(ChatScriptApi api, rx.functions.Func0 retryCall) {
        return new ChatAuthResponseHandler(api, retryCall);
    }

    @Override
    public rx.Observable<?> call(Response<KongAuthenticationResponseBody> authenticationData) {
        return this.api.refreshAuthAndRetry(this.retryCall, authenticationData);
    }
}
