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

import e.aa;

import java.util.List;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Wraps ChatScriptService so that every call takes fresh session credentials and retries once
 * after an auth refresh.
 */
public class ChatScriptApi {
    private final ChatScriptService scriptService;
    private final KongAuthenticationService kongAuthenticationService;
    private c.a.a_2<GeneralApiService> sessionProvider;
    private final AccountSession accountManager;

    public ChatScriptApi(ChatScriptService scriptService, KongAuthenticationService kongAuthenticationService, c.a.a_2<GeneralApiService> sessionProvider, AccountSession accountManager) {
        this.scriptService = scriptService;
        this.kongAuthenticationService = kongAuthenticationService;
        this.sessionProvider = sessionProvider;
        this.accountManager = accountManager;
    }

    /**
     * The session is read on each call, so a retry picks up the refreshed token.
     */
    public h.c_2<Element> getElement(String conversationId, String interactionId) {
        GeneralApiService session = sessionProvider.b();
        // The retry callable captures the same arguments and calls the public method again through
        // getElementRetry.
        return scriptService.getElement(conversationId, interactionId, session.getWsseId(), session.getWsseToken()).c(retryOnAuthError(ChatElementRetryCall.create(this, conversationId, interactionId)));
    }

    final h.c_2 getElementRetry(String conversationId, String interactionId) {
        return getElement(conversationId, interactionId);
    }

    public h.c_2<Conversation> getConversation(String conversationId) {
        GeneralApiService session = sessionProvider.b();
        return scriptService.getConversation(conversationId, session.getWsseId(), session.getWsseToken()).c(retryOnAuthError(ChatConversationRetryCall.create(this, conversationId)));
    }

    h.c_2 getConversationRetry(String conversationId) {
        return getConversation(conversationId);
    }

    public h.c_2<List<ConversationSummary>> getConversations() {
        GeneralApiService session = sessionProvider.b();
        return scriptService.getConversations(session.getWsseId(), session.getWsseToken()).c(retryOnAuthError(ChatConversationsRetryCall.create(this)));
    }

    final h.c_2 getConversationsRetry() {
        return getConversations();
    }

    public h.c_2<Conversation> addElement(String conversationId, Element element) {
        GeneralApiService session = sessionProvider.b();
        return scriptService.addElementToConversation(session.getWsseId(), session.getWsseToken(), conversationId, element).c(retryOnAuthError(ElementCallable.create(this, conversationId, element)));
    }

    h.c_2 addElementRetry(String conversationId, Element element) {
        return addElement(conversationId, element);
    }

    public h.c_2<Conversation> createConversation(Conversation conversation) {
        GeneralApiService session = sessionProvider.b();
        return scriptService.createEmptyConversation(session.getWsseId(), session.getWsseToken(), conversation).c(retryOnAuthError(ConversationCallable.create(this, conversation)));
    }

    h.c_2 createConversationRetry(Conversation conversation) {
        return createConversation(conversation);
    }

    public h.c_2<Conversation> selectOptions(String conversationId, String interactionId, SelectedElements body) {
        GeneralApiService session = sessionProvider.b();
        return scriptService.putSelectedOptions(conversationId, interactionId, session.getWsseId(), session.getWsseToken(), body).c(retryOnAuthError(SelectedElementsCallable.create(this, conversationId, interactionId, body)));
    }

    final h.c_2 selectOptionsRetry(String conversationId, String interactionId, SelectedElements body) {
        return selectOptions(conversationId, interactionId, body);
    }

    public h.c_2<Conversation> publishDraft(String conversationId, aa body) {
        GeneralApiService session = sessionProvider.b();
        return scriptService.publishAskQuestionToConversation(conversationId, session.getWsseId(), session.getWsseToken(), body).c(retryOnAuthError(BodyCallable.create(this, conversationId, body)));
    }

    h.c_2 publishDraftRetry(String conversationId, aa body) {
        return publishDraft(conversationId, body);
    }

    /**
     * Only the element id is sent, in a freshly built Element body.
     */
    public h.c_2<Void> sendElementInteraction(String conversationId, String interactionId) {
        Element interactionBody = new Element();
        interactionBody.setElementId(interactionId);
        GeneralApiService session = sessionProvider.b();
        return scriptService.sendElementInteractedWith(conversationId, session.getWsseId(), session.getWsseToken(), interactionBody).c(retryOnAuthError(StringPairCallable.create(this, conversationId, interactionId)));
    }

    final h.c_2 sendElementInteractionRetry(String conversationId, String interactionId) {
        return sendElementInteraction(conversationId, interactionId);
    }

    public h.c_2<Conversation> sendFeedback(ElementFeedback elementFeedback) {
        GeneralApiService session = sessionProvider.b();
        return scriptService.sendFeedbackOnElement(session.getWsseId(), session.getWsseToken(), elementFeedback).c(retryOnAuthError(ChatFeedbackRetryCall.create(this, elementFeedback)));
    }

    final h.c_2 sendFeedbackRetry(ElementFeedback elementFeedback) {
        return sendFeedback(elementFeedback);
    }

    /**
     * Returns the error handler applied to each request, which retries it with the same arguments
     * after a token refresh.
     */
    public <T> h.c.e_2<Throwable, ? extends h.c_2<? extends T>> retryOnAuthError(h.c.d_2<h.c_2<T>> retryCall) {
        return ChatAuthErrorHandler.create(this, retryCall);
    }

    // On a 401 a new Kong access token is requested and the original call is retried
    h.c_2 refreshAuthOnError(h.c.d_2 retryCall, Throwable throwable) {
        if (isUnauthorized(throwable)) {
            GeneralApiService session = sessionProvider.b();
            KongAuthenticationRequestBody requestBody = new KongAuthenticationRequestBody();
            // The session id must be numeric; parseInt throws NumberFormatException otherwise.
            requestBody.setUserId(Integer.parseInt(session.getWsseId()));
            requestBody.setApiKey(session.getApiKey());
            return this.kongAuthenticationService.getAuthenticationKey(requestBody).a(ChatAuthResponseHandler.create(this, retryCall));
        }
        return h.c_2.a(throwable);
    }

    /**
     * The new access token must be stored before the retry, because the retry reads credentials
     * again.
     */
    h.c_2 refreshAuthAndRetry(h.c.d_2 retryCall, Response<KongAuthenticationResponseBody> response) {
        // response.body() can be null for an unsuccessful response, and this line does not check
        // for it.
        this.accountManager.setKongAccessToken(response.body().getAccessToken());
        // A retried call gets its own auth error handler, so repeated 401 responses lead to
        // repeated refreshes.
        return (h.c_2) retryCall.call();
    }

    /**
     * Only an HttpException with code 401 counts as unauthorized.
     */
    private boolean isUnauthorized(Throwable throwable) {
        return (throwable instanceof HttpException) && ((HttpException) throwable).code() == 401;
    }
}
