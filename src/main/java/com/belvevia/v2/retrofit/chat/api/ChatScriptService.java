/*
 * Retrofit declaration of the chat script HTTP endpoints; each method returns an RxJava 1
 * Observable that performs the request when subscribed. The user id and authorization strings are
 * sent as the user-id and Authorization headers, and ChatScriptApi fills them from the session's
 * WSSE id and token. Parameter order differs between methods, so callers must follow each
 * signature rather than a common pattern.
 */
package com.belvevia.v2.retrofit.chat.api;

import com.belvevia.v2.retrofit.chat.model.AskRequest;
import com.belvevia.v2.retrofit.chat.model.Conversation;
import com.belvevia.v2.retrofit.chat.model.ConversationSummary;
import com.belvevia.v2.retrofit.chat.model.Element;
import com.belvevia.v2.retrofit.chat.model.ElementFeedback;
import com.belvevia.v2.retrofit.chat.model.SelectedElements;

import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ChatScriptService {
    /**
     * Paths start with a slash, so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL has.
     */
    @POST("/v1/conversation/ask")
    rx.Observable<Conversation> addAskResponseToConversation(@Header("user-id") String userId, @Header("Authorization") String authorization, @Body AskRequest askRequest);

    @POST("/v1/conversation/{conversation_id}/element")
    rx.Observable<Conversation> addElementToConversation(@Header("user-id") String userId, @Header("Authorization") String authorization, @Path("conversation_id") String conversationId, @Body Element element);

    @POST("/v1/conversation")
    rx.Observable<Conversation> createEmptyConversation(@Header("user-id") String userId, @Header("Authorization") String authorization, @Body Conversation conversation);

    @GET("/v1/conversation/{conversation_id}")
    rx.Observable<Conversation> getConversation(@Path("conversation_id") String conversationId, @Header("user-id") String userId, @Header("Authorization") String authorization);

    @GET("/v1/conversations")
    rx.Observable<List<ConversationSummary>> getConversations(@Header("user-id") String userId, @Header("Authorization") String authorization);

    @GET("/v1/conversation/{conversation_id}/element/{element_id}")
    rx.Observable<Element> getElement(@Path("conversation_id") String conversationId, @Path("element_id") String elementId, @Header("user-id") String userId, @Header("Authorization") String authorization);

    /**
     * The body is a raw okhttp RequestBody, sent with whatever media type the caller gave it.
     */
    @POST("/v1/conversation/{conversation_id}/publish_draft")
    rx.Observable<Conversation> publishAskQuestionToConversation(@Path("conversation_id") String conversationId, @Header("user-id") String userId, @Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * ChatScriptApi.selectOptions fills the element_id segment with its interaction id.
     */
    @PUT("/v1/conversation/{conversation_id}/element/{element_id}/selected_elements")
    rx.Observable<Conversation> putSelectedOptions(@Path("conversation_id") String conversationId, @Path("element_id") String elementId, @Header("user-id") String userId, @Header("Authorization") String authorization, @Body SelectedElements selectedElements);

    /**
     * With Void, no response body is converted into an object.
     */
    @PUT("/v1/conversation/{conversation_id}/element_interaction")
    rx.Observable<Void> sendElementInteractedWith(@Path("conversation_id") String conversationId, @Header("user-id") String userId, @Header("Authorization") String authorization, @Body Element element);

    /**
     * Unlike most endpoints here, it takes no path parameters; the user-id and Authorization
     * headers come first, then the body.
     */
    @POST("/v1/feedback")
    rx.Observable<Conversation> sendFeedbackOnElement(@Header("user-id") String userId, @Header("Authorization") String authorization, @Body ElementFeedback elementFeedback);
}
