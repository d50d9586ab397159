/*
 * Fills the given FileEntry with the raw reply body and passes it to a RequestListener, wrapped in
 * the app's Response type. Errors reach both the Volley error listener and the RequestListener.
 * The entry handed back is the same object that was passed in.
 */
package com.belvevia.utils.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belvevia.api.request.base.Error;
import com.belvevia.api.request.base.RequestListener;
import com.belvevia.model.FileEntry;
import com.belvevia.v2.ui.base.App;

import java.util.Map;

import org.apache.http.HttpStatus;

import rw.babyl.R;

/**
 * Downloads the bytes of an Ask attachment into its FileEntry and reports it to a RequestListener
 * as an api Response (status 200 with the entry as data). A failure reaches the same listener as a
 * Response with the HTTP status (400 without one) and an error message, and the error listener
 * too. Sends the platform and account headers; a 426 or 401 is handled as by
 * ForceUpdateJsonObjectRequest.
 */
public class FileDownloadRequest extends Request<FileEntry> {

    private final RequestListener<FileEntry> listener;
    private final FileEntry file;
    protected final Context context;

    /**
     * @param context any context; the application is used when it is null
     * @param file the entry whose data the download fills
     */
    public FileDownloadRequest(int method, String url, RequestListener<FileEntry> listener,
                               Response.ErrorListener errorListener, Context context, FileEntry file) {
        super(method, url, errorListener);
        this.listener = listener;
        // Keeping the application context means a queued download holds no reference to an
        // Activity.
        this.context = context != null ? context.getApplicationContext() : App.getInstance();
        // A null entry is replaced by an empty one, so parseNetworkResponse always has an object
        // to fill.
        this.file = file != null ? file : new FileEntry();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return ForceUpdateJsonObjectRequest.buildHeaders();
    }

    @Override
    protected Response<FileEntry> parseNetworkResponse(NetworkResponse response) {
        // Runs on a Volley worker thread and writes the bytes into the caller's entry before
        // delivery. The body is taken as it is, and the cache entry comes from the reply headers.
        file.setData(response.data);
        return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(FileEntry entry) {
        if (listener != null) {
            com.belvevia.api.request.base.Response<FileEntry> result = new com.belvevia.api.request.base.Response<FileEntry>();
            // Always 200 here, because Volley routes non-2xx statuses to deliverError instead.
            result.setStatus(HttpStatus.SC_OK);
            result.setData(entry);
            listener.onRequestComplete(result);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Runs in this order: app-wide status handling, then the Volley error listener, then the
        // RequestListener.
        ForceUpdateJsonObjectRequest.handleErrorStatus(error, getUrl());
        super.deliverError(error);
        if (listener != null) {
            com.belvevia.api.request.base.Response<FileEntry> result = new com.belvevia.api.request.base.Response<FileEntry>();
            // No networkResponse means the request failed before any reply arrived, such as a
            // timeout or no connection. Those failures are reported as 400.
            result.setStatus(error != null && error.networkResponse != null
                    ? error.networkResponse.statusCode : HttpStatus.SC_BAD_REQUEST);
            // The message depends on connectivity at the moment of the error, not on the error
            // itself.
            String message = App.getInstance().isNetworkAvailable()
                    ? context.getString(R.string.general_unknown_error)
                    : context.getString(R.string.general_offline_error);
            // The Error pairs the VolleyError's string form ("null" when error is null) with the
            // localized message.
            result.addError(new Error(String.valueOf(error), message));
            listener.onRequestComplete(result);
        }
    }
}
