/*
 * Supplies the DELETE verb and the standard response parsing to AbsRequest, so each concrete
 * delete call only has to give its URL.
 */
package com.belvevia.api.request.base;

import com.belvevia.api.request.BaseResponseProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base for a DELETE call. It has no body; query parameters given to withParams are kept for the
 * subclass's getUrl, which can turn them into a query string with getUrlParams.
 *
 * @param <O> Output class
 */
public abstract class AbsRequestDelete<O> extends AbsRequest<HttpDelete, O> {

    /**
     * Empty until withParams is called.
     */
    protected List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    /**
     * Replaces the stored parameters with a copy of the given ones, in the same order.
     */
    public AbsRequestDelete<O> withParams(List<? extends NameValuePair> nameValuePairs) {
        // A fresh list is made on each call, so a second withParams call drops the first call's
        // pairs, and the caller's list is never shared.
        params = new ArrayList<BasicNameValuePair>();
        if (nameValuePairs != null) {
            for (NameValuePair pair : nameValuePairs) {
                // Each pair is rebuilt as a BasicNameValuePair whatever NameValuePair type was
                // passed; a null list leaves params empty.
                params.add(new BasicNameValuePair(pair.getName(), pair.getValue()));
            }
        }
        return this;
    }

    @Override
    protected HttpDelete acquireHttpRequest() {
        return new HttpDelete();
    }

    @Override
    protected AbsResponseProcessor<O> getResponseProcessor() {
        return new BaseResponseProcessor<O>(getOutputType());
    }
}
