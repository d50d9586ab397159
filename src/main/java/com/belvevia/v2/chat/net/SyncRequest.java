/*
 * Bundles what is needed to replay a chat request later: the model holder that owns it, the
 * Observer that receives results and the Observable to resubscribe. The fields are set once in the
 * constructor and only read afterwards.
 */
package com.belvevia.v2.chat.net;

import rx.Observable;
import rx.Observer;

public class SyncRequest {

    private Observer callback;
    private Observable subscriber;
    private ChatModelHolder owner;

    public SyncRequest(ChatModelHolder owner, Observer callback, Observable subscriber) {
        this.owner = owner;
        this.callback = callback;
        this.subscriber = subscriber;
    }

    public Observer getCallback() {
        return callback;
    }

    public ChatModelHolder getOwner() {
        return owner;
    }

    public Observable getSubscriber() {
        return subscriber;
    }
}
