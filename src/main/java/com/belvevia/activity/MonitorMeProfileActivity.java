/*
 * Profile form for monitoring. It overrides the parent's hooks to choose the four visible and
 * required fields, the layout, the background and the top bar. After a save, onProfileSaved shows
 * progress, and a receiver registered while the screen is resumed waits for a sync-finished
 * broadcast for SYNC_MONITOR_ME_PARAMS with action 203 or 201. It then closes the screen and opens
 * MonitorMeActivity with savedPatient. onPatientLoaded is the static check MonitorMeActivity uses
 * to decide whether this screen is needed.
 */
package com.belvevia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.belvevia.broadcast.SyncFinishedBroadcast;
import com.belvevia.model.Patient;
import com.belvevia.utils.resources.AppStrings;

import rw.babyl.R;

public class MonitorMeProfileActivity extends MonitorMeParamsActivity {

    private final BroadcastReceiver syncReceiver = new SyncFinishedBroadcast() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            int action = intent.getIntExtra("sync_action", -1);
            String operation = intent.getStringExtra("sync_operation");
            // Other operations or action codes are ignored, and the screen stays open.
            if (operation.equals("SYNC_MONITOR_ME_PARAMS") && (action == 203 || action == 201)) {
                finish();
                MonitorMeActivity.start(MonitorMeProfileActivity.this, savedPatient);
            }
        }
    };

    public static void start(Activity caller) {
        Intent intent = new Intent(caller, MonitorMeProfileActivity.class);
        // Started for result with 1406, the code that MonitorMeActivity's onActivityResult checks
        // for RESULT_OK.
        caller.startActivityForResult(intent, 1406);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("com.belvevia.ACTION_SYNC_FINISHED");
        // Registered only while resumed and removed in onPause, so a sync that finishes while the
        // screen is in the background is not seen here.
        registerReceiver(syncReceiver, syncFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(syncReceiver);
    }

    @Override
    public MonitorMeParamsActivity.ParamType[] getVisibleFields() {
        return new MonitorMeParamsActivity.ParamType[]{ParamType.HEIGHT, ParamType.WEIGHT, ParamType.GENDER, ParamType.DATE_OF_BIRTH};
    }

    @Override
    public MonitorMeParamsActivity.ParamType[] getRequiredFields() {
        return new MonitorMeParamsActivity.ParamType[]{ParamType.HEIGHT, ParamType.WEIGHT, ParamType.GENDER, ParamType.DATE_OF_BIRTH};
    }

    @Override
    public void setupViews() {
        setTitle(AppStrings.getString3(R.string.mm_monitor_title_message));
        initializeTopBar();
        setDefaultColorsInTopBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_monitor_me_profile;
    }

    @Override
    public int getBackgroundResId() {
        return R.color.monitor_background;
    }

    @Override
    public void onProfileSaved() {
        setProgressBarVisible(true);
    }

    public static boolean onPatientLoaded(Patient patient) {
        boolean isPatientLoaded = true;
        if (patient != null) {
            // Zero weight or height, a null or empty gender, or a missing birthday makes the
            // profile incomplete; for example, weight 70 with height 0 gives false. A null patient
            // is also incomplete.
            isPatientLoaded = patient.getWeight() != 0 && patient.getHeight() != 0 && !TextUtils.isEmpty(patient.getGender()) && patient.getBirthday() != null;
        } else {
            isPatientLoaded = false;
        }
        return isPatientLoaded;
    }
}
