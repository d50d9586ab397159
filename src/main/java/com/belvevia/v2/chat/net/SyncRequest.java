package com.belvevia.v2.chat.net;

import h.c_2;
import h.d_2;

/**
 * Ties a queued retry to its owning model, the callback to notify, and the observable to subscribe
 * again.
 */
public class SyncRequest {

    private d_2 callback;
    private c_2 subscriber;
    private ChatModelHolder owner;

    public SyncRequest(ChatModelHolder owner, d_2 callback, c_2 subscriber) {
        this.owner = owner;
        this.callback = callback;
        this.subscriber = subscriber;
    }

    public d_2 getCallback() {
        return callback;
    }

    public ChatModelHolder getOwner() {
        return owner;
    }

    public c_2 getSubscriber() {
        return subscriber;
    }
}
