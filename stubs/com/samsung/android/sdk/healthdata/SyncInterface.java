/*
 * Stand-in for the Samsung Health SDK (not served): SyncInterface, the binder interface for
 * sync calls that IHealth hands out. It declares no calls of its own; Stub.asInterface only wraps
 * a binder. No service here returns one.
 */
package com.samsung.android.sdk.healthdata;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface for sync calls to the health service.
 */
public interface SyncInterface extends IInterface {

    String DESCRIPTOR = "com.samsung.android.sdk.healthdata.SyncInterface";

    /**
     * Turns a binder into a SyncInterface.
     */
    final class Stub {

        private Stub() {
        }

        /**
         * Null for a null binder, the local object when it lives in this process, otherwise a
         * wrapper around the remote binder.
         */
        public static SyncInterface asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SyncInterface) {
                return (SyncInterface) local;
            }
            return new SyncInterface() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
