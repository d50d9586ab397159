/*
 * Adds a JSON body to AbsRequest's POST. withEntry turns the input into a string up front, and
 * prepareRequest attaches it as an entity once the base request has been set up. A request whose
 * input type is Void skips the body altogether.
 */
package com.belvevia.api.request.base;

import com.belvevia.api.request.BaseResponseProcessor;
import com.belvevia.utils.AppLogger;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Base for a POST call whose body is the JSON of an I, sent as UTF-8.
 *
 * @param <I> Input class
 * @param <O> Output class
 */
public abstract class AbsRequestPost<I, O> extends AbsRequest<HttpPost, O> {

    /**
     * Null until withEntry is called; subclasses may also set it directly.
     */
    protected String jsonBody;

    /**
     * Serializes value with this request's Gson right away, so later changes to value are not
     * sent.
     */
    public AbsRequestPost<I, O> withEntry(I value) {
        jsonBody = toJson(value);
        return this;
    }

    /**
     * Returns null for a null body or an unsupported encoding, and the POST then has no body.
     */
    private StringEntity getStringEntity(String json) {
        StringEntity entity = null;
        if (json != null) {
            try {
                // The content type is application/json with the UTF_8 charset constant, which,
                // like TAG, comes from AbsRequest.
                entity = new StringEntity(json, "application/json", UTF_8);
                AppLogger.logWarning(TAG, "Request json: " + json);
            } catch (UnsupportedEncodingException e) {
                AppLogger.logError(TAG, e.toString(), e);
            }
        } else {
            AppLogger.logWarning(TAG, "jsonBody was null in AbsRequestPost");
        }
        return entity;
    }

    public HttpEntity getHttpEntity() {
        return getStringEntity(jsonBody);
    }

    @Override
    protected HttpPost prepareRequest() {
        // The base setup runs first, and the entity is then set on the same httpRequest it
        // prepared.
        super.prepareRequest();
        // A Void input means the call has no body.
        if (getParamClass(0).equals(Void.class)) {
            return httpRequest;
        }
        // getHttpEntity builds a new entity from jsonBody on every call, so each prepareRequest
        // sends the body as it stands at that moment.
        httpRequest.setEntity(getHttpEntity());
        return httpRequest;
    }

    @Override
    protected HttpPost acquireHttpRequest() {
        return new HttpPost();
    }

    @Override
    protected AbsResponseProcessor<O> getResponseProcessor() {
        return new BaseResponseProcessor<O>(getOutputType());
    }
}
