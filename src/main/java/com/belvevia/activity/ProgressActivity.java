/*
 * Full-screen loading screen that closes itself when a local "LOADING_FINISHED" broadcast arrives
 * while it is in front. It also closes as soon as it is paused.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import rw.babyl.R;

public class ProgressActivity extends Activity {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	finish();
        }
    };

    public static void start(Context context) {
    	Intent intent = new Intent(context, ProgressActivity.class);
    	context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the screen is resumed and is removed in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("LOADING_FINISHED"));
    }

    @Override
    protected void onPause() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
        // Finishing on pause means the screen never lingers in the back stack, and it cannot be
        // stranded by a broadcast sent while it was not listening.
        finish();
    }

}
