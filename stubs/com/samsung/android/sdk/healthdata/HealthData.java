/*
 * Stand-in for the Samsung Health SDK (not served): HealthData, one health data record. The
 * stand-in has no records, so an instance only exists to be unparcelled and holds no values.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Parcel;

/**
 * A health data record.
 */
public class HealthData {

    /**
     * No service here writes records, so the parcel is not read.
     */
    HealthData(Parcel parcel, byte unused) {
    }
}
