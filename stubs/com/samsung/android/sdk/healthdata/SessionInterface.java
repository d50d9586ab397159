/*
 * Stand-in for the Samsung Health SDK (not served): SessionInterface, the binder interface for
 * session (group) calls that IHealth hands out. It declares no calls of its own; Stub.asInterface only wraps
 * a binder. No service here returns one.
 */
package com.samsung.android.sdk.healthdata;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface for session (group) calls to the health service.
 */
public interface SessionInterface extends IInterface {

    String DESCRIPTOR = "com.samsung.android.sdk.healthdata.SessionInterface";

    /**
     * Turns a binder into a SessionInterface.
     */
    final class Stub {

        private Stub() {
        }

        /**
         * Null for a null binder, the local object when it lives in this process, otherwise a
         * wrapper around the remote binder.
         */
        public static SessionInterface asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SessionInterface) {
                return (SessionInterface) local;
            }
            return new SessionInterface() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
