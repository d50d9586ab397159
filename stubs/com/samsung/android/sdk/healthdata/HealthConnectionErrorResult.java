/*
 * Stand-in for the Samsung Health SDK (not served): HealthConnectionErrorResult. Carries the
 * reason a connection to the Samsung Health platform failed; HealthDataStore reports
 * PLATFORM_NOT_INSTALLED because no Samsung Health app exists here.
 */
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

/**
 * Why the health data store could not connect.
 */
public class HealthConnectionErrorResult {

    /**
     * The Samsung Health platform app is not installed.
     */
    public static final int PLATFORM_NOT_INSTALLED = 2;

    private final int errorCode;

    HealthConnectionErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Does nothing: there is no Samsung Health app to install or enable here.
     */
    public void resolve(Activity activity) {
    }
}
