/*
 * Requests Android runtime permissions and holds back a callback until they are granted.
 * requestPermission runs the callback at once when every permission is already held. Otherwise it
 * stores the callback under the request code and asks the system. The system's result must be
 * passed to onPermissionResult, which queues the callback only if all results are granted, and
 * runGrantedCallbacks runs that queue later. Callbacks are held weakly, so the caller must keep
 * its own reference to the Runnable until it has run.
 */
package com.belvevia.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Keyed by request code; appending a code that is already present replaces the earlier
     * callback.
     */
    SparseArray<WeakReference<Runnable>> pendingCallbacks = new SparseArray<>();
    private List<WeakReference<Runnable>> grantedCallbacks = new ArrayList<>();

    public void requestPermission(Activity activity, Runnable callback, int requestCode, String... permissions) {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet held are requested: asking for two when one is already
            // granted sends a request for just the other.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        if (permissionsToRequest.isEmpty()) {
            callback.run();
        } else {
            // Stored only as a weak reference, so a Runnable with no other strong reference may be
            // collected before the result arrives.
            pendingCallbacks.append(requestCode, new WeakReference<>(callback));
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
        }
    }

    /**
     * Queues the callback stored for the request code when every requested permission was granted;
     * queued callbacks are run by runGrantedCallbacks.
     */
    public void onPermissionResult(int requestCode, int[] grantResults) {

        if (grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                // Once any result is denied, granted stays false, so one denial among several
                // blocks the callback.
                if (!(granted && result == PackageManager.PERMISSION_GRANTED))
                    granted = false;
            }
            if (granted) {
                WeakReference<Runnable> runnableWeakReference = pendingCallbacks.get(requestCode);
                if (runnableWeakReference != null) {
                    // A callback that has already been collected is not queued.
                    if (runnableWeakReference.get() != null) {
                        grantedCallbacks.add(runnableWeakReference);
                    }
                }
            }
        }
    }

    public void runGrantedCallbacks() {
        // Each queued callback is run once and then removed, and entries collected since queueing
        // are skipped.
        for (WeakReference<Runnable> runnableWeakReference : grantedCallbacks) {
            if (runnableWeakReference != null) {
                if (runnableWeakReference.get() != null) {
                    runnableWeakReference.get().run();
                }
            }
        }
        grantedCallbacks.clear();

    }
}
