/*
 * Receives connectivity-change broadcasts and, on each one, saves the context, reads the
 * connectivity service and the network-info extra, and stores in babylonRunning whether the first
 * entry of the running-process list has a name containing "babylon".
 */
package com.belvevia;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvevia.utils.AppLogger;

import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Assigned at the start of onReceive; isBabylonRunning reads it, so the helper only works
     * after that assignment.
     */
    private Context context;
    /**
     * Assigned only when the lookup returns, so after a NameNotFoundException it keeps its prior
     * value, false on a fresh instance.
     */
    private boolean babylonRunning;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        try {
            babylonRunning = isBabylonRunning();
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logError("NameNotFoundException", e.getMessage(), e);
        }

        if (babylonRunning) {
        }
    }

    // Checks whether the first running process belongs to the app.
    private boolean isBabylonRunning() throws PackageManager.NameNotFoundException {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo info = pids.get(0);
        return info.processName.contains("babylon");
    }
}
