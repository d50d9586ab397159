/*
 * Adapts RequestListener so that subclasses receive the response together with a ready error
 * message, which is null for a successful or null response.
 */
package com.belvevia.api.request.base;

import android.text.TextUtils;

import com.belvevia.v2.ui.base.App;

import org.apache.http.HttpStatus;

import rw.babyl.R;

public abstract class RequestListenerErrorProcessed<O> implements RequestListener<O> {

    public abstract void onRequestComplete(Response<O> response, String errorMessage);

    @Override
    public void onRequestComplete(Response<O> response) {
        String errorMessage = null;

        // Only 200 and 204 count as success, so any other status, even another 2xx code, produces
        // an error message.
        boolean isResponseOk = response != null
                && (response.getStatus() == HttpStatus.SC_OK || response.getStatus() == HttpStatus.SC_NO_CONTENT);
        if (response != null && !isResponseOk) {
            // Precedence is the user-facing error, then the raw response error, then the generic
            // unknown-error string.
            errorMessage = App.getInstance().getString(R.string.general_unknown_error);
            if (!TextUtils.isEmpty(response.getUserResponseError())) {
                errorMessage = response.getUserResponseError();
            } else if (!TextUtils.isEmpty(response.getResponseError())) {
                errorMessage = response.getResponseError();
            }
        }
        onRequestComplete(response, errorMessage);
    }
}
