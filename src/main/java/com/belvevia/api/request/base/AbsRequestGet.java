/*
 * Supplies the GET verb and the standard response parsing to AbsRequest; concrete subclasses only
 * choose the URL and the output type O.
 */
package com.belvevia.api.request.base;

import com.belvevia.api.request.BaseResponseProcessor;

import org.apache.http.client.methods.HttpGet;

/**
 * Base for a GET call with no body; subclasses give the URL, and the reply is parsed into O.
 *
 * @param <O> Output class
 */
public abstract class AbsRequestGet<O> extends AbsRequest<HttpGet, O> {

    @Override
    protected HttpGet acquireHttpRequest() {
        return new HttpGet();
    }

    @Override
    protected AbsResponseProcessor<O> getResponseProcessor() {
        return new BaseResponseProcessor<O>(getOutputType());
    }
}
