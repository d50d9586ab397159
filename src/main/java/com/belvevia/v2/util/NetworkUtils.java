/*
 * Reads the active network from ConnectivityManager on every call and caches nothing; isConnected
 * is an alias of isNetworkAvailable.
 */
package com.belvevia.v2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a usable network connection.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected; false with no context, no connectivity service or
     * no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context gives false instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting is not
        // counted as connected.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
