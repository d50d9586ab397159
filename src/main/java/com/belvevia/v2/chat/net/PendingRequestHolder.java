/*
 * Holds at most one SyncRequest together with an error message. set replaces both values and clear
 * nulls both; the fields are package-visible, so code in this package can also read them directly.
 */
package com.belvevia.v2.chat.net;

import android.support.annotation.Nullable;

public class PendingRequestHolder {

    @Nullable
    SyncRequest request;
    @Nullable
    String errorMessage;

    public void clear() {
        this.request = null;
        this.errorMessage = null;
    }

    public void set(@Nullable SyncRequest request, String errorMessage) {
        this.request = request;
        this.errorMessage = errorMessage;
    }

    @Nullable
    public SyncRequest getRequest() {
        return request;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }
}
