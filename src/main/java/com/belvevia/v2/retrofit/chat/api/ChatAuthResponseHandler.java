package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.onboarding.api.model.KongAuthenticationResponseBody;

import retrofit2.Response;

/**
 * Stores the refreshed token through ChatScriptApi and then repeats the original call.
 */
final class ChatAuthResponseHandler implements h.c.e_2<Response<KongAuthenticationResponseBody>, h.c_2<?>> {
    private final ChatScriptApi api;
    private final h.c.d_2 retryCall;

    private ChatAuthResponseHandler(ChatScriptApi api, h.c.d_2 retryCall) {
        this.api = api;
        this.retryCall = retryCall;
    }

    public static h.c.e_2 create(ChatScriptApi api, h.c.d_2 retryCall) {
        return new ChatAuthResponseHandler(api, retryCall);
    }

    @Override
    public h.c_2<?> call(Response<KongAuthenticationResponseBody> authenticationData) {
        return this.api.refreshAuthAndRetry(this.retryCall, authenticationData);
    }
}
