/*
 * Gives the Apache client a PATCH request type that can carry a body; it differs from its base
 * only in the method name.
 */
package com.belvevia.api.request.base;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * An HTTP PATCH request with a body, for the Apache client that AbsRequest uses.
 */
public class HttpPatch extends HttpEntityEnclosingRequestBase {

    public static final String METHOD_NAME = "PATCH";

    public HttpPatch() {
        super();
    }

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }
}
