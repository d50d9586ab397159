package com.belvevia.v2.retrofit.chat.api;

/**
 * Error mapping step that hands each failure to ChatScriptApi, which decides whether to refresh
 * and retry.
 */
final class ChatAuthErrorHandler implements h.c.e_2<Throwable, h.c_2<?>> {
    private final ChatScriptApi api;
    private final h.c.d_2 retryCall;

    private ChatAuthErrorHandler(ChatScriptApi api, h.c.d_2 retryCall) {
        this.api = api;
        this.retryCall = retryCall;
    }

    public static h.c.e_2 create(ChatScriptApi api, h.c.d_2 retryCall) {
        return new ChatAuthErrorHandler(api, retryCall);
    }

    @Override
    public h.c_2<?> call(Throwable throwable) {
        return this.api.refreshAuthOnError(this.retryCall, throwable);
    }
}
