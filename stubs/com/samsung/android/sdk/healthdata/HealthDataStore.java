/*
 * Stand-in for the Samsung Health SDK (not served): HealthDataStore. No Samsung Health app
 * exists here, so connectService() never connects: it reports, on the main thread, a
 * HealthConnectionErrorResult with PLATFORM_NOT_INSTALLED through the ConnectionListener.
 * Observers may still be registered with the store; no change is ever reported to them.
 */
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection to the Samsung Health platform, which is never reached here.
 */
public class HealthDataStore {

    private final ConnectionListener listener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<HealthDataObserver, String> observers = new HashMap<>();

    public HealthDataStore(Context context, ConnectionListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.listener = listener;
    }

    /**
     * Posts to the main thread a connection failure saying the platform is not installed.
     */
    public void connectService() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnectionFailed(
                        new HealthConnectionErrorResult(HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED));
                }
            }
        });
    }

    /**
     * Drops a failure report not yet delivered and forgets the registered observers; there is
     * no open connection to close, so onDisconnected is not called.
     */
    public void disconnectService() {
        mainHandler.removeCallbacksAndMessages(null);
        observers.clear();
    }

    void addObserver(String dataTypeName, HealthDataObserver observer) {
        observers.put(observer, dataTypeName);
    }

    void removeObserver(HealthDataObserver observer) {
        observers.remove(observer);
    }

    /**
     * Told how a connection attempt ended.
     */
    public interface ConnectionListener {

        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }
}
