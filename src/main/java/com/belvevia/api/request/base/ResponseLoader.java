/*
 * Adapts AbsRequest to the support LoaderManager: it runs the request in loadInBackground and
 * keeps the Response in the loader between starts.
 */
package com.belvevia.api.request.base;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Runs one AbsRequest off the main thread for the LoaderManager and delivers its Response. The
 * result is kept, so a loader that is started again delivers it without a second call; a reset
 * cancels the request.
 *
 * @param <O> the output class of the request
 */
public class ResponseLoader<O> extends AsyncTaskLoader<Response<O>> {

    private final AbsRequest<?, O> request;
    private Response<O> response;

    public ResponseLoader(Context context, AbsRequest<?, O> request) {
        super(context);
        this.request = request;
    }

    @Override
    public Response<O> loadInBackground() {
        return request.execute();
    }

    @Override
    public void deliverResult(Response<O> data) {
        // A result that arrives after reset is dropped and not cached.
        if (isReset()) {
            return;
        }
        response = data;
        // A stopped loader still keeps the result and hands it over at the next start.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (response != null) {
            deliverResult(response);
        }
        // Loads when nothing is cached or the content was marked changed; with a cached result and
        // no change, only the cache is delivered.
        if (takeContentChanged() || response == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        request.cancel();
        response = null;
    }
}
