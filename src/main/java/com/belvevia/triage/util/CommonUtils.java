/*
 * Static helpers for checking connectivity, formatting the current time in UTC, and replacing the
 * home container's fragment with an error screen. getCurrentTimestamp passes a fixed pattern to
 * formatUtcDate, and showErrorFragment puts its message and action labels into the fragment's
 * arguments before it commits.
 */
package com.belvevia.triage.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import rw.babyl.R;
import com.belvevia.triage.fragment.ErrorFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The utility class..
 */
public final class CommonUtils {

    /**
     * Check the network status.
     *
     * @param context The context
     * @return the boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which the next line treats as unavailable; a
        // network that is still connecting counts as available.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static String getCurrentTimestamp() {
        return formatUtcDate("yyyy-MM-dd HH:mm:ss z");
    }

    public static String formatUtcDate(String pattern) {
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // Locale.US keeps digits and names the same on any device locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(utcTimeZone);
        return format.format(new Date());
    }

    public static void showErrorFragment(FragmentActivity fragmentActivity,
                                         String fragTitle,
                                         String text,
                                         String... actions) {
        Fragment fragment = new ErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ErrorFragment.ACTIONS_ARG, actions);
        bundle.putString(ErrorFragment.MESSAGE_ARG, text);
        fragment.setArguments(bundle);
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        // The back stack entry is named fragTitle, so Back pops the error screen and restores the
        // fragment it replaced.
        FragmentTransaction transaction = manager.beginTransaction().addToBackStack(fragTitle);
        transaction.replace(R.id.activity_home_fragment_container, fragment);
        // Unlike commit, this does not throw once the activity has saved its state, but the change
        // can then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
