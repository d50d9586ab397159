/*
 * Rx error function that passes each error from a chat call, together with the call to repeat, to
 * ChatScriptApi.refreshAuthOnError, which chooses between a token refresh and passing the error
 * on.
 */
package com.belvevia.v2.retrofit.chat.api;

final class ChatAuthErrorHandler implements rx.functions.Func1<Throwable, rx.Observable<?>> {
    private final ChatScriptApi api;
    private final rx.functions.Func0 retryCall;

    private ChatAuthErrorHandler(ChatScriptApi api, rx.functions.Func0 retryCall) {
        this.api = api;
        this.retryCall = retryCall;
    }

    /**
     * Returned as a raw Func1 so it can be used for any element type in onErrorResumeNext.
     */
    public static rx.functions.Func1 create(ChatScriptApi api, rx.functions.Func0 retryCall) {
        return new ChatAuthErrorHandler(api, retryCall);
    }

    @Override
    public rx.Observable<?> call(Throwable throwable) {
        return this.api.refreshAuthOnError(this.retryCall, throwable);
    }
}
