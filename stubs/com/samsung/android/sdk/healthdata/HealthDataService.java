/*
 * Stand-in for the Samsung Health SDK (not served): HealthDataService. Initialising only checks
 * the context; there is no platform to set up.
 */
package com.samsung.android.sdk.healthdata;

import android.content.Context;

/**
 * Entry point that prepares the SDK before a store is connected.
 */
public class HealthDataService {

    /**
     * Accepts any context; a null one is an IllegalArgumentException.
     */
    public void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
