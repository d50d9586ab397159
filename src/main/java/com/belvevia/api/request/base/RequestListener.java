package com.belvevia.api.request.base;

/**
 * Simple listener used in the helper class <code> ResponseLoader</code>
 * The listener is registered by the <code> LoaderCallbacks</code>
 * in the <code> onLoadFinished</code> method.
 *
 * @param <O> the output class
 */
public interface RequestListener<O> {

    /**
     * Called once per load on the loader's main-thread delivery.
     */
    public void onRequestComplete(Response<O> response);
}
