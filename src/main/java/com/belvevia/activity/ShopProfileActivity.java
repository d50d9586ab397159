/*
 * Profile form for the shop flow that asks for height, weight, gender and date of birth, requiring
 * the last two. Saving the profile requests a patient sync and shows progress. A broadcast
 * receiver, registered only while the activity is resumed, waits for the sync result. On status
 * 201 or 203 it closes this screen and opens the shop categories.
 */
package com.belvevia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.belvevia.activity.shop.ShopCategoriesActivity;
import com.belvevia.broadcast.SyncFinishedBroadcast;
import com.belvevia.model.Patient;
import com.belvevia.sync.SyncAdapter;

import rw.babyl.R;

public class ShopProfileActivity extends MonitorMeParamsActivity {

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvevia.ACTION_SYNC_FINISHED");
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // screen is resumed and each registration has a matching removal.
        registerReceiver(syncReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(syncReceiver);
    }

    private final BroadcastReceiver syncReceiver = new SyncFinishedBroadcast() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            super.onReceive(context, intent);
            // Defaults to -1 when the status extra is missing, which matches no case and leaves
            // the screen open.
            final int operationStatusCode = intent.getIntExtra("sync_action", -1);
            final String operationName = intent.getStringExtra("sync_operation");
            if (operationName.equals("SYNC_PATIENT")) {
                switch (operationStatusCode) {
                    case 201:
                    case 203:
                        // Finishing before starting the categories screen keeps this form off the
                        // back stack.
                        ShopProfileActivity.this.finish();
                        ShopCategoriesActivity.start(ShopProfileActivity.this);
                        break;
                }
            }
        }
    };

    @Override
    public ParamType[] getVisibleFields() {
        return new ParamType[]{
                ParamType.HEIGHT, ParamType.WEIGHT,
                ParamType.GENDER, ParamType.DATE_OF_BIRTH
        };
    }

    @Override
    public ParamType[] getRequiredFields() {
        return new ParamType[]{ParamType.GENDER, ParamType.DATE_OF_BIRTH};
    }

    @Override
    public void setupViews() {
        setTitle(getString(R.string.medical_tests_kits_title));
        initializeTopBar();
        setDefaultColorsInTopBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_profile;
    }

    @Override
    public int getBackgroundResId() {
        return R.color.pink_top_bar;
    }

    @Override
    public void onProfileSaved() {
        // Passes 201, one of the two codes the receiver reacts to for SYNC_PATIENT.
        SyncAdapter.requestSyncWithReport("SYNC_PATIENT", 201);
        setProgressBarVisible(true);
    }

    public static boolean onPatientLoaded(final Patient patient) {
        // True only when gender is non-null and non-empty and a birthday is set, the same two
        // fields that getRequiredFields lists.
        return !TextUtils.isEmpty(patient.getGender()) && patient.getBirthday() != null;
    }
}
