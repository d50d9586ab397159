/*
 * Stand-in for the Samsung Health SDK (not served): SsdkVendorCheck. This build runs on no
 * Samsung device platform, so the check always answers false.
 */
package com.samsung.android.sdk;

/**
 * Tells whether the device is a Samsung device; here it never is.
 */
public final class SsdkVendorCheck {

    private SsdkVendorCheck() {
    }

    /**
     * Always false: no Samsung device platform is present.
     */
    public static boolean isSamsungDevice() {
        // Fixed false, unlike the Samsung SDK, which checks the device's maker.
        return false;
    }
}
