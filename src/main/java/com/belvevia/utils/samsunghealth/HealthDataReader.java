/*
 * Base for readers of a single Samsung Health data type. start registers an observer on the store
 * and runs an immediate read. Each later change notification stamps lastUpdate and calls the
 * subclass's onDataChanged again. Subclasses build read requests and hand them to executeQuery,
 * which stores lastUpdate in preferences as the last sync time for that data type. getLastSyncTime
 * supplies the lower bound for the next read, falling back to one year back when nothing is
 * stored. stop unregisters the observer.
 */
package com.belvevia.utils.samsunghealth;

import android.support.annotation.Nullable;
import android.util.Log;

import com.belvevia.utils.AppLogger;
import com.belvevia.utils.DateTimeUtils;
import com.belvevia.utils.PreferencesManager;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.Date;

public abstract class HealthDataReader {

    /**
     * Uses the manager's class name, so reader logs share its tag.
     */
    protected static final String TAG = SamsungHealthManager.class.getSimpleName();

    /**
     * Time of the latest start or change notification. It is saved as the sync time and used as a
     * query upper bound.
     */
    protected long lastUpdate;

    private HealthDataStore store;

    private boolean connected;

    private final HealthDataObserver observer = new HealthDataObserver(null) {
        @Override
        public void onChange(String s) {
            AppLogger.logWarning(TAG, "S Health data changed with type : " + s);
            lastUpdate = System.currentTimeMillis();
            onDataChanged(s);
        }
    };

    public void start(HealthDataStore healthStore) {
        store = healthStore;
        connected = true;

        HealthDataObserver.addObserver(healthStore, getDataType(), observer);

        // Set before onDataChanged so the first query is bounded by the moment of registration.
        lastUpdate = System.currentTimeMillis();
        onDataChanged(getDataType());
    }

    public void stop() {
        // The connected guard turns repeated stop calls into no-ops.
        if (connected) {
            connected = false;
            try {
                HealthDataObserver.removeObserver(store, observer);
            } catch (IllegalStateException e) {
                AppLogger.logError(TAG, e.getMessage(), e);
            }
        }
    }

    protected void executeQuery(HealthDataResolver.ReadRequest request, HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> listener) {

        HealthDataResolver healthDataResolver = new HealthDataResolver(store, null);

        try {
            healthDataResolver.read(request).setResultListener(listener);
            // The sync time is saved as soon as the read is issued, not when results arrive. If
            // read throws, the stored value stays as it was.
            saveLastSyncTime(lastUpdate);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Log.e(TAG, e.getClass().getName() + " - " + e.getMessage(), e);
        }
    }

    protected long getLastSyncTime() {

        // Keyed by the data type string, so each reader keeps its own timestamp. A value of 0
        // means nothing is stored yet.
        long saved = PreferencesManager.getInstance().getLong(getDataType(), 0L);

        if (saved == 0) {
            saved = DateTimeUtils.addDaysToStartOfDay(new Date(), -365);
        }

        return saved;
    }

    private void saveLastSyncTime(long time) {
        PreferencesManager.getInstance().putLong(getDataType(), time);
    }

    protected abstract String getDataType();

    protected abstract void onDataChanged(@Nullable String s);

}
