/*
 * Stand-in for the Samsung Health SDK (not served): HealthResultHolder. Holds a result the
 * stand-in already knows (an empty read, no permission granted) and hands it to the listener
 * on a looper thread, as an answer from the platform would arrive.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers one result of an asynchronous SDK call to a listener.
 */
public final class HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    private final T result;

    private final Handler handler;

    /**
     * Delivers through the given handler, or without one on the calling thread's looper (the
     * main looper when the calling thread has none).
     */
    HealthResultHolder(T result, Handler handler) {
        this.result = result;
        if (handler != null) {
            this.handler = handler;
        } else {
            Looper looper = Looper.myLooper();
            this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
    }

    /**
     * Posts the result to the listener.
     */
    public void setResultListener(final ResultListener<T> listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    /**
     * Receives the result of an SDK call.
     */
    public interface ResultListener<T extends BaseResult> {

        void onResult(T result);
    }

    /**
     * Common type of the results the SDK hands back.
     */
    public static class BaseResult {
    }
}
