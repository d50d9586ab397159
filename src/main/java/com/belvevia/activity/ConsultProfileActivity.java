/*
 * Reuses the parameter form of MonitorMeParamsActivity, showing and requiring only gender and date
 * of birth. When the form reports a saved profile, onProfileSaved requests a patient sync and
 * shows progress. The sync-finished receiver, registered only while the screen is in the
 * foreground, waits for the matching report, then opens the booking screen and finishes.
 */
package com.belvevia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.belvevia.broadcast.SyncFinishedBroadcast;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.v2.ui.base.App;
import com.belvevia.v2.util.IntentFactory;

import rw.babyl.R;

/**
 * Profile screen before booking a consultation: it asks for the gender and date of birth a
 * consultation needs. Once the saved profile has been synced to the server, it opens the booking
 * through home.
 */
public class ConsultProfileActivity extends MonitorMeParamsActivity {

    /**
     * Set by the injection in onCreate; the receiver uses it to build the booking intent.
     */
    IntentFactory intentFactory;

    private final BroadcastReceiver syncReceiver = new SyncFinishedBroadcast() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // -1 when the extra is absent, which never matches a success code.
            int status = intent.getIntExtra("sync_action", -1);
            String operation = intent.getStringExtra("sync_operation");
            // Only a successful push (201) or push and pull (203) of the patient moves on.
            if ("SYNC_PATIENT".equals(operation) && (status == 201 || status == 203)) {
                setProgressBarVisible(false);
                Intent bookingIntent = intentFactory.createConsultationIntent(ConsultProfileActivity.this);
                // Home is already below: it takes the booking request instead of a second home.
                bookingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(bookingIntent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, so intentFactory is already set when the parent class
        // runs its setup.
        App.getComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause as a pair, so a sync that finishes while the
        // screen is paused is not received.
        registerReceiver(syncReceiver, new IntentFilter("com.belvevia.ACTION_SYNC_FINISHED"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(syncReceiver);
    }

    @Override
    public ParamType[] getVisibleFields() {
        // The same two fields as getRequiredFields, so every field shown must be filled in.
        return new ParamType[]{ParamType.GENDER, ParamType.DATE_OF_BIRTH};
    }

    @Override
    public ParamType[] getRequiredFields() {
        return new ParamType[]{ParamType.GENDER, ParamType.DATE_OF_BIRTH};
    }

    @Override
    public void setupViews() {
        setTitle(getString(R.string.consult_profile_title));
        initializeTopBar();
        // Called after initializeTopBar, so the title ends up white on the blue bar.
        setDefaultColorsInTopBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consult_profile;
    }

    @Override
    public int getBackgroundResId() {
        return R.color.blue_top_bar;
    }

    @Override
    public void onProfileSaved() {
        // The sync reports back with 201, which the receiver above takes as success.
        SyncAdapter.requestSyncWithReport("SYNC_PATIENT", 201);
        setProgressBarVisible(true);
    }
}
