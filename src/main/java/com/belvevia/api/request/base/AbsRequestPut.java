package com.belvevia.api.request.base;

import com.belvevia.api.request.BaseResponseProcessor;
import com.belvevia.utils.AppLogger;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

public abstract class AbsRequestPut<I, O> extends AbsRequest<HttpPut, O> {

    protected String jsonBody;

    public AbsRequestPut<I, O> withEntry(I value) {
        jsonBody = toJson(value);
        return this;
    }

    /**
     * Converts the input for the request in a string
     * 
     * @param json
     *            that will be send
     * @return a StringEntity for the HttpPut, or null if there is no json
     */
    private StringEntity getStringEntity(String json) {
        StringEntity entity = null;
        // A null body gives a null entity, which means a PUT with no body rather than an
        // exception.
        if (json != null) {
            try {
                entity = new StringEntity(json, "application/json", "UTF-8");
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
    protected HttpPut prepareRequest() {
        super.prepareRequest();

        HttpEntity httpEntity;

        // no in parameter has been specified, so don't add one to the request
        if (getParamClass(0).equals(Void.class)) {
            return httpRequest;
        }
        httpEntity = getHttpEntity();
        httpRequest.setEntity(httpEntity);
        return httpRequest;
    }

    @Override
    protected HttpPut acquireHttpRequest() {
        return new HttpPut();
    }

    @Override
    protected AbsResponseProcessor<O> getResponseProcessor() {
        return new BaseResponseProcessor<O>(getOutputType());
    }
}
