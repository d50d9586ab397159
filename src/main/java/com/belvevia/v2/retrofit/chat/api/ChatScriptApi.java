/*
 * Wraps the chat script Retrofit service so each call carries the session's WSSE id and token and
 * can recover once from an HTTP 401. Every public method reads the session, builds the request and
 * attaches retryOnAuthError with a Func0 that can rebuild the same call. On a 401,
 * refreshAuthOnError requests a Kong access token. refreshAuthAndRetry stores that token through
 * the account session and invokes the Func0 while a per-thread flag is set, so the rebuilt call
 * gets an error handler that no longer refreshes. The package-private Retry methods give those
 * Func0 objects a way back into the public calls.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.accountmanager.AccountSession;
import com.belvevia.v2.onboarding.api.KongAuthenticationService;
import com.belvevia.v2.onboarding.api.model.KongAuthenticationRequestBody;
import com.belvevia.v2.onboarding.api.model.KongAuthenticationResponseBody;
import com.belvevia.v2.retrofit.chat.model.Conversation;
import com.belvevia.v2.retrofit.chat.model.ConversationSummary;
import com.belvevia.v2.retrofit.chat.model.Element;
import com.belvevia.v2.retrofit.chat.model.ElementFeedback;
import com.belvevia.v2.retrofit.chat.model.SelectedElements;
import com.belvevia.v2.retrofit.general.GeneralApiService;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class ChatScriptApi {
    private final ChatScriptService scriptService;
    private final KongAuthenticationService kongAuthenticationService;
    private javax.inject.Provider<GeneralApiService> sessionProvider;
    private final AccountSession accountManager;
    /**
     * A per-thread flag read by retryOnAuthError; it is set only during refreshAuthAndRetry's
     * synchronous retryCall.call(), so other threads and later calls are unaffected.
     */
    private final ThreadLocal<Boolean> retrying = new ThreadLocal<Boolean>();

    public ChatScriptApi(ChatScriptService scriptService, KongAuthenticationService kongAuthenticationService, javax.inject.Provider<GeneralApiService> sessionProvider, AccountSession accountManager) {
        this.scriptService = scriptService;
        this.kongAuthenticationService = kongAuthenticationService;
        this.sessionProvider = sessionProvider;
        this.accountManager = accountManager;
    }

    public rx.Observable<Element> getElement(String conversationId, String interactionId) {
        // The session is read when the observable is built, not when it is subscribed, so
        // resubscribing would reuse these headers; the retry Func0 instead builds a new observable
        // and reads the session again.
        GeneralApiService session = sessionProvider.get();
        // The conversation id is stored in the retry call as its elementId, but it is replayed
        // into getElement's first parameter, so a retry hits the same path as the first request.
        return scriptService.getElement(conversationId, interactionId, session.getWsseId(), session.getWsseToken()).onErrorResumeNext(retryOnAuthError(ChatElementRetryCall.create(this, conversationId, interactionId)));
    }

    /**
     * Called back by ChatElementRetryCall; it goes through getElement again so the new observable
     * gets its own error handler.
     */
    final rx.Observable getElementRetry(String conversationId, String interactionId) {
        return getElement(conversationId, interactionId);
    }

    public rx.Observable<Conversation> getConversation(String conversationId) {
        GeneralApiService session = sessionProvider.get();
        return scriptService.getConversation(conversationId, session.getWsseId(), session.getWsseToken()).onErrorResumeNext(retryOnAuthError(ChatConversationRetryCall.create(this, conversationId)));
    }

    rx.Observable getConversationRetry(String conversationId) {
        return getConversation(conversationId);
    }

    public rx.Observable<List<ConversationSummary>> getConversations() {
        GeneralApiService session = sessionProvider.get();
        return scriptService.getConversations(session.getWsseId(), session.getWsseToken()).onErrorResumeNext(retryOnAuthError(ChatConversationsRetryCall.create(this)));
    }

    final rx.Observable getConversationsRetry() {
        return getConversations();
    }

    public rx.Observable<Conversation> addElement(String conversationId, Element element) {
        GeneralApiService session = sessionProvider.get();
        // The id and token come before the conversation id here, matching
        // addElementToConversation's parameter order.
        return scriptService.addElementToConversation(session.getWsseId(), session.getWsseToken(), conversationId, element).onErrorResumeNext(retryOnAuthError(ElementCallable.create(this, conversationId, element)));
    }

    rx.Observable addElementRetry(String conversationId, Element element) {
        return addElement(conversationId, element);
    }

    public rx.Observable<Conversation> createConversation(Conversation conversation) {
        GeneralApiService session = sessionProvider.get();
        return scriptService.createEmptyConversation(session.getWsseId(), session.getWsseToken(), conversation).onErrorResumeNext(retryOnAuthError(ConversationCallable.create(this, conversation)));
    }

    rx.Observable createConversationRetry(Conversation conversation) {
        return createConversation(conversation);
    }

    public rx.Observable<Conversation> selectOptions(String conversationId, String interactionId, SelectedElements body) {
        GeneralApiService session = sessionProvider.get();
        return scriptService.putSelectedOptions(conversationId, interactionId, session.getWsseId(), session.getWsseToken(), body).onErrorResumeNext(retryOnAuthError(SelectedElementsCallable.create(this, conversationId, interactionId, body)));
    }

    final rx.Observable selectOptionsRetry(String conversationId, String interactionId, SelectedElements body) {
        return selectOptions(conversationId, interactionId, body);
    }

    public rx.Observable<Conversation> publishDraft(String conversationId, RequestBody body) {
        GeneralApiService session = sessionProvider.get();
        return scriptService.publishAskQuestionToConversation(conversationId, session.getWsseId(), session.getWsseToken(), body).onErrorResumeNext(retryOnAuthError(BodyCallable.create(this, conversationId, body)));
    }

    rx.Observable publishDraftRetry(String conversationId, RequestBody body) {
        return publishDraft(conversationId, body);
    }

    public rx.Observable<Void> sendElementInteraction(String conversationId, String interactionId) {
        Element interactionBody = new Element();
        interactionBody.setElementId(interactionId);
        GeneralApiService session = sessionProvider.get();
        // sendElementInteractionRetry goes through this method as well, so each attempt wraps the
        // interaction id in a new Element.
        return scriptService.sendElementInteractedWith(conversationId, session.getWsseId(), session.getWsseToken(), interactionBody).onErrorResumeNext(retryOnAuthError(StringPairCallable.create(this, conversationId, interactionId)));
    }

    final rx.Observable sendElementInteractionRetry(String conversationId, String interactionId) {
        return sendElementInteraction(conversationId, interactionId);
    }

    public rx.Observable<Conversation> sendFeedback(ElementFeedback elementFeedback) {
        GeneralApiService session = sessionProvider.get();
        return scriptService.sendFeedbackOnElement(session.getWsseId(), session.getWsseToken(), elementFeedback).onErrorResumeNext(retryOnAuthError(ChatFeedbackRetryCall.create(this, elementFeedback)));
    }

    final rx.Observable sendFeedbackRetry(ElementFeedback elementFeedback) {
        return sendFeedback(elementFeedback);
    }

    /**
     * Returns the function used with onErrorResumeNext. Outside a retry it is a
     * ChatAuthErrorHandler that may refresh the token; while retrying is TRUE on this thread, it
     * simply re-emits the error. For example, if getConversation gets a 401, a token is fetched
     * and the rebuilt getConversation gets a 401 again, the subscriber receives that second 401.
     */
    public <T> rx.functions.Func1<Throwable, ? extends rx.Observable<? extends T>> retryOnAuthError(rx.functions.Func0<rx.Observable<T>> retryCall) {
        // Boolean.TRUE.equals also covers the unset case, where get() returns null.
        if (Boolean.TRUE.equals(retrying.get())) {
            return new rx.functions.Func1<Throwable, rx.Observable<T>>() {
                @Override
                public rx.Observable<T> call(Throwable throwable) {
                    return rx.Observable.<T>error(throwable);
                }
            };
        }
        return ChatAuthErrorHandler.create(this, retryCall);
    }

    // On a 401 a new Kong access token is requested and the original call is retried
    rx.Observable refreshAuthOnError(rx.functions.Func0 retryCall, Throwable throwable) {
        // Only an HttpException with status 401 triggers a refresh; a 500, a timeout or any other
        // throwable is re-emitted unchanged.
        if (isUnauthorized(throwable)) {
            GeneralApiService session = sessionProvider.get();
            KongAuthenticationRequestBody requestBody = new KongAuthenticationRequestBody();
            // The WSSE id must be numeric; a value such as "abc" makes parseInt throw a
            // NumberFormatException instead of a token being requested.
            requestBody.setUserId(Integer.parseInt(session.getWsseId()));
            requestBody.setApiKey(session.getApiKey());
            // flatMap runs only once the token request emits; an error from the token request
            // itself reaches the subscriber in place of the original 401.
            return this.kongAuthenticationService.getAuthenticationKey(requestBody).flatMap(ChatAuthResponseHandler.create(this, retryCall));
        }
        return rx.Observable.error(throwable);
    }

    rx.Observable refreshAuthAndRetry(rx.functions.Func0 retryCall, Response<KongAuthenticationResponseBody> response) {
        // Retrofit's body() is null for a non-2xx response, in which case this line throws a
        // NullPointerException and no retry happens.
        this.accountManager.setKongAccessToken(response.body().getAccessToken());
        // A retried call gets a handler that passes errors on, so a further 401 does not lead to
        // another refresh.
        retrying.set(Boolean.TRUE);
        try {
            // The retry call goes back through a public method, which calls retryOnAuthError while
            // the flag is still set; the finally block clears the flag even if building the call
            // throws.
            return (rx.Observable) retryCall.call();
        } finally {
            retrying.remove();
        }
    }

    private boolean isUnauthorized(Throwable throwable) {
        // A 403 or any other status is not treated as expired authentication.
        return (throwable instanceof HttpException) && ((HttpException) throwable).code() == 401;
    }
}
