/*
 * Stand-in for the Samsung Health SDK (not served): DataInterface, the binder interface for
 * data calls that IHealth hands out. It declares no calls of its own; Stub.asInterface only wraps
 * a binder. No service here returns one.
 */
package com.samsung.android.sdk.healthdata;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface for data calls to the health service.
 */
public interface DataInterface extends IInterface {

    String DESCRIPTOR = "com.samsung.android.sdk.healthdata.DataInterface";

    /**
     * Turns a binder into a DataInterface.
     */
    final class Stub {

        private Stub() {
        }

        /**
         * Null for a null binder, the local object when it lives in this process, otherwise a
         * wrapper around the remote binder.
         */
        public static DataInterface asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DataInterface) {
                return (DataInterface) local;
            }
            // Unlike the SDK's generated proxy, this wrapper only hands back the binder and sends
            // no data calls through it.
            return new DataInterface() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
