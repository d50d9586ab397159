package com.belvevia.api.request.base;

import com.belvevia.api.request.BaseResponseProcessor;
import com.belvevia.utils.AppLogger;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * <p>
 * Abstract Class for HttpPatch request.
 * 
 * @param <I> Input class
 * @param <O> Output class
 */

public abstract class AbsRequestPatch<I, O> extends AbsRequest<HttpPatch, O> {

    /**
     * Null until withEntry is called.
     */
    protected String jsonBody;

    /**
     * Serializes value with this request's Gson right away, so later changes to value are not
     * sent.
     */
    public AbsRequestPatch<I, O> withEntry(I value) {
        jsonBody = toJson(value);
        return this;
    }

    /**
     * Converts the input for the request in a string
     * 
     * @param json
     *            that will be send
     * @return a StringEntity for the HttpPatch
     */
    private StringEntity getStringEntity(String json) {
        // Returns null if the encoding is unsupported, and the request is then sent with no body.
        StringEntity entity = null;
        if (json == null) {
            return null;
        }
        try {
            entity = new StringEntity(json, "application/json", HTTP.UTF_8);
            AppLogger.logWarning(TAG, "Request json: " + json);
        } catch (UnsupportedEncodingException e) {
            AppLogger.logError(TAG, e.toString(), e);
        }
        return entity;
    }

    public HttpEntity getHttpEntity() {
        return getStringEntity(jsonBody);
    }

    @Override
    protected HttpPatch prepareRequest() {
        super.prepareRequest();
        // The entity is set after the base prepareRequest, so the headers and URI are already in
        // place.
        httpRequest.setEntity(getHttpEntity());
        return httpRequest;
    }

    @Override
    protected HttpPatch acquireHttpRequest() {
        return new HttpPatch();
    }

    @Override
    protected AbsResponseProcessor<O> getResponseProcessor() {
        return new BaseResponseProcessor<O>(getOutputType());
    }
}
