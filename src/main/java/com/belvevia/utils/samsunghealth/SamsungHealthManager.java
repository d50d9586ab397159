/*
 * Singleton that connects to the Samsung Health data service, checks or requests read permissions,
 * and starts one reader per permitted data type. connect stores the activity and callback,
 * initializes the service and opens the store. The connection listener then checks which
 * permissions are already held, and handleConnectionResult chooses whether to ask the UI, request
 * permissions, show a first-connection notice, or start syncing. Results of a permission request
 * arrive at permissionListener, which starts sync or reports failure. Activation and
 * first-connection flags live in preferences, and readers are cached by data type.
 */
package com.belvevia.utils.samsunghealth;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.belvevia.enums.HealthPermission;
import com.belvevia.utils.AppLogger;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.resources.AppStrings;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.HashMap;
import java.util.Map;

import rw.babyl.R;

public final class SamsungHealthManager {

    public static final String TAG = SamsungHealthManager.class.getSimpleName();

    private static SamsungHealthManager instance;

    private HealthDataStore healthStore;

    /**
     * When true, a connection always leads to a permission request, even if some permissions are
     * already held.
     */
    private boolean syncEnabled;

    private PreferencesManager prefs = PreferencesManager.getInstance();
    private Activity activity;
    /**
     * Keyed by data type. Entries survive disconnect, which only stops them, so a later connection
     * reuses the same reader objects.
     */
    private Map<String, HealthDataReader> readers = new HashMap<>();
    public Callback callback;

    private SamsungHealthManager() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SamsungHealthManager getInstance() {

        if (instance == null) {
            instance = new SamsungHealthManager();
        }

        return instance;
    }

    public void connect(@NonNull Activity activity, @NonNull Callback callback, boolean isSyncEnabled) {

        this.activity = activity;
        this.callback = callback;
        this.syncEnabled = isSyncEnabled;
        HealthDataService healthDataService = new HealthDataService();

        try {
            // An initialization failure is only logged, and the store connection is still
            // attempted.
            healthDataService.initialize(activity);
        } catch (IllegalArgumentException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }

        healthStore = new HealthDataStore(activity, connectionListener);

        try {
            healthStore.connectService();
        } catch (IllegalStateException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
            // A failed connectService goes straight to the failure path with a null error, so
            // callback.onError receives null.
            connectionListener.onConnectionFailed(null);
        }
    }

    /**
     * Stops every cached reader, then disconnects the store and drops the activity. healthStore
     * must already have been created by connect.
     */
    public void disconnect() {

        for (HealthDataReader reader : readers.values()) {
            reader.stop();
        }

        healthStore.disconnectService();

        activity = null;
    }

    private void onConnectionError(com.samsung.android.sdk.healthdata.HealthConnectionErrorResult error) {

        if (error != null) {
            AppLogger.logWarning(TAG, "Error code: " + error.getErrorCode());
        }
        AppLogger.logWarning(TAG, "Health data service is not available.");

        // The UI is told first, then the activation flag is cleared and everything is
        // disconnected.
        callback.onError(error);
        setActivated(false);
        disconnect();
    }

    /**
     * Decision order: sync off with nothing granted asks the UI via onPermissionsRequired. Sync on
     * requests permissions whatever is already granted. Otherwise at least one permission is held,
     * and either the first-connection notice is shown or sync starts.
     */
    private void handleConnectionResult(Map<HealthPermissionManager.PermissionKey, Boolean> results, boolean anyGranted) {

        if (!syncEnabled && !anyGranted) {
            callback.onPermissionsRequired();
        } else if (syncEnabled) {
            requestPermissions();
        } else {

            // On a first connection no reader is started. The flag is cleared so the next
            // connection starts syncing.
            if (isFirstConnection() && anyGranted) {

                setFirstConnection(false);

                callback.onSyncStatus(false);

                String message = AppStrings.getString3(R.string.mm_monitor_samsung_health_sync_started);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

            } else {

                if (anyGranted) {
                    startSync(results);
                } else {
                    healthStore.disconnectService();
                }
            }
        }
    }

    public void requestPermissions() {

        // The outcome arrives asynchronously at permissionListener.
        new HealthPermissionManager(healthStore).requestPermissions(HealthPermission.getAllPermissions()).setResultListener(permissionListener);
    }

    private boolean hasAnyPermission(Map<HealthPermissionManager.PermissionKey, Boolean> permissionResults) {

        for (Map.Entry<HealthPermissionManager.PermissionKey, Boolean> entry : permissionResults.entrySet()) {
            if (entry.getValue()) {
                return true;
            }
        }
        return false;
    }

    private void startSync(Map<HealthPermissionManager.PermissionKey, Boolean> permissionResults) {

        // The stored flag is read before setActivated(true), so onConnected fires only on a change
        // from inactive to active.
        if (!isActivated()) {
            callback.onConnected();
        }

        setActivated(true);

        // Weight is started before steps, and each reader starts only if its own permission was
        // granted.
        syncIfPermitted(permissionResults, HealthPermission.WEIGHT_READ, WeightReader.class);

        syncIfPermitted(permissionResults, HealthPermission.STEP_READ, StepReader.class);
    }

    private final HealthDataStore.ConnectionListener connectionListener =  new HealthDataStore.ConnectionListener() {

        @Override
        public void onConnected() {

            AppLogger.logWarning(TAG, "Health data service is connected.");

            HealthPermissionManager pmsManager = new HealthPermissionManager(healthStore);

            try {
                // Any exception here, including from handleConnectionResult, is logged and the
                // connection setup stops there.
                Map<HealthPermissionManager.PermissionKey, Boolean> permissionResults = pmsManager.isPermissionAcquired(HealthPermission.getAllPermissions());
                boolean granted = hasAnyPermission(permissionResults);
                handleConnectionResult(permissionResults, granted);
                // Runs after handleConnectionResult, so the stored flag ends up equal to whether
                // any permission is held.
                setActivated(granted);
            } catch (Exception e) {
                AppLogger.logError(TAG, e.getClass().getName() + " - " + e.getMessage(), e);
            }
        }


        @Override
        public void onConnectionFailed(com.samsung.android.sdk.healthdata.HealthConnectionErrorResult error) {
            onConnectionError(error);
        }

        @Override
        public void onDisconnected() {

            AppLogger.logWarning(TAG, "Health data service is disconnected.");

            // Reports onSyncStarted to the UI, then deactivates and tears down the connection.
            callback.onSyncStarted();

            setActivated(false);

            disconnect();
        }
    };

    public boolean isFirstConnection() {
        // Defaults to true until setFirstConnection(false) is stored.
        return prefs.getBoolean("IS_FIRST_SAMSUNG_HEALTH_CONNECTION", true);
    }

    public void setFirstConnection(boolean isFirstConnection) {
        prefs.putBoolean("IS_FIRST_SAMSUNG_HEALTH_CONNECTION", isFirstConnection);
    }

    public boolean isSamsungDevice() {

        boolean samsung = com.samsung.android.sdk.SsdkVendorCheck.isSamsungDevice();

        AppLogger.logWarning(TAG, "Is samsung device? " + samsung);

        // Requires both the vendor check and API level 19 (KitKat) or higher.
        return samsung && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public boolean isActivated() {

        return prefs.getBoolean("IS_SAMSUNG_HEALTH_ACTIVATED", false);
    }

    public void setActivated(boolean activated) {

        prefs.putBoolean("IS_SAMSUNG_HEALTH_ACTIVATED", activated);
    }

    /**
     * Creates a reader lazily through its no-argument constructor and caches it by data type. If
     * instantiation fails, nothing is cached and null is returned.
     */
    private HealthDataReader getReader(String dataType, Class<? extends HealthDataReader> clazz) {

        HealthDataReader reader = readers.get(dataType);

        if (reader == null) {
            try {
                reader = clazz.newInstance();
                readers.put(dataType, reader);
            } catch (InstantiationException | IllegalAccessException e) {
                AppLogger.logError(TAG, e.getMessage(), e);
            }
        }

        return reader;
    }

    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> permissionListener =

        new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {

        @Override
        public void onResult(HealthPermissionManager.PermissionResult permissionResult) {
            AppLogger.logWarning(TAG, "Permission callback received.");
            Map<HealthPermissionManager.PermissionKey, Boolean> permissionResults = permissionResult.getResultMap();

            // Starts sync if at least one permission in the returned map is granted. Otherwise the
            // UI is told and the flag is cleared.
            if (hasAnyPermission(permissionResults)) {
                startSync(permissionResults);
            } else {
                callback.onPermissionFailed();
                setActivated(false);
            }
        }
    };

    private void syncIfPermitted(Map<HealthPermissionManager.PermissionKey, Boolean> permissionResults, HealthPermission permission, Class<? extends HealthDataReader> readerClass) {

        if (permissionResults.get(permission.getPermission())) {

            HealthDataReader reader = getReader(permission.getDataType(), readerClass);
            reader.start(healthStore);
        }
    }

    /**
     * UI hooks invoked from the store and permission listeners.
     */
    public interface Callback {

        void onConnected();

        void onError(com.samsung.android.sdk.healthdata.HealthConnectionErrorResult error);

        void onSyncStatus(boolean syncInProgress);

        void onPermissionFailed();

        void onPermissionsRequired();

        void onSyncStarted();
    }
}
