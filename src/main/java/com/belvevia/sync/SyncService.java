/*
 * Serves the binder of one shared sync adapter to the system. The adapter lives in a static field,
 * so every instance of the service hands out the same one.
 */
package com.belvevia.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system's sync manager the app's SyncAdapter, one instance for the whole process.
 */
public class SyncService extends Service {

    private static final Object LOCK = new Object();
    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock stops two onCreate calls from each building an adapter.
        synchronized (LOCK) {
            if (syncAdapter == null) {
                // The application context is passed so the adapter does not hold on to this
                // service.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
