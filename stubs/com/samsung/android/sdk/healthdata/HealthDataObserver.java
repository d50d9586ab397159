/*
 * Stand-in for the Samsung Health SDK (not served): HealthDataObserver. Observers are
 * registered with the HealthDataStore for a data type; with no Samsung Health platform here
 * nothing ever changes, so onChange is never called by the stand-in.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

/**
 * Told when data of an observed type changes.
 */
public abstract class HealthDataObserver {

    final Handler handler;

    /**
     * Changes would be reported on the handler's thread, or on the notifying thread when it is
     * null.
     */
    public HealthDataObserver(Handler handler) {
        this.handler = handler;
    }

    public abstract void onChange(String dataTypeName);

    public static void addObserver(HealthDataStore store, String dataTypeName, HealthDataObserver observer) {
        if (store == null || dataTypeName == null || observer == null) {
            throw new IllegalArgumentException("store, data type and observer are required");
        }
        store.addObserver(dataTypeName, observer);
    }

    public static void removeObserver(HealthDataStore store, HealthDataObserver observer) {
        if (store == null || observer == null) {
            throw new IllegalArgumentException("store and observer are required");
        }
        store.removeObserver(observer);
    }
}
