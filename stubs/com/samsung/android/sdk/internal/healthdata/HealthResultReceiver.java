/*
 * Stand-in for the Samsung Health SDK (not served): HealthResultReceiver, the parcelable handle
 * through which the health service would send back a result. It only carries its binder across
 * a parcel; no service here creates one.
 */
package com.samsung.android.sdk.internal.healthdata;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable wrapper of the binder a result would arrive through.
 */
public class HealthResultReceiver implements Parcelable {

    public static final Parcelable.Creator<HealthResultReceiver> CREATOR = new Parcelable.Creator<HealthResultReceiver>() {
        @Override
        public HealthResultReceiver createFromParcel(Parcel parcel) {
            return new HealthResultReceiver(parcel.readStrongBinder());
        }

        @Override
        public HealthResultReceiver[] newArray(int size) {
            return new HealthResultReceiver[size];
        }
    };

    private final IBinder binder;

    HealthResultReceiver(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(binder);
    }
}
