/*
 * Holds an optional StatusAware model. getModel returns a do-nothing StatusAware when the model is
 * null, so callers never have to null-check it. isAvailable is false unless a subclass overrides
 * it.
 */
package com.belvevia.v2.chat.net;

import com.belvevia.v2.chat.model.StatusAware;

public abstract class ChatModelHolder {

    private final StatusAware model;

    public ChatModelHolder(StatusAware model) {
        this.model = model;
    }

    public StatusAware getModel() {
        // A new no-op instance is created on every call while the model is null.
        return model == null ? new StatusAware() {
            @Override
            public void setNetworkStatus(NetworkStatus networkStatus) {
                //empty
            }

            @Override
            public void setDisplayStatus(DisplayStatus displayStatus) {
                //empty
            }
        } : model;

    }

    public boolean isAvailable() {
        return false;
    }

}
