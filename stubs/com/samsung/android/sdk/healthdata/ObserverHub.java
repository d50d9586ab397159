/*
 * Stand-in for the Samsung Health SDK (not served): ObserverHub, the internal end that
 * ObserverForwarder hands change notices to. It passes each notice to its HealthDataObserver,
 * on the observer's handler thread when the observer has one. No platform here sends notices.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Message;

/**
 * Passes change notices on to one HealthDataObserver.
 */
final class ObserverHub {

    private final HealthDataObserver observer;

    private final Handler handler;

    ObserverHub(HealthDataObserver observer) {
        this.observer = observer;
        if (observer.handler == null) {
            this.handler = null;
        } else {
            // Message 0 carries the changed data type name, as ObserverForwarder sends it.
            this.handler = new Handler(observer.handler.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    onDataChanged((String) message.obj);
                    return true;
                }
            });
        }
    }

    /**
     * The handler that notices are posted to, or null to deliver them directly.
     */
    static Handler handlerOf(ObserverHub hub) {
        return hub.handler;
    }

    void onDataChanged(String dataTypeName) {
        observer.onChange(dataTypeName);
    }
}
