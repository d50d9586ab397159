/*
 * Entry screen for the Monitor feature that picks which screen to open and then closes. onCreate
 * requests a sync and runs the check. A region without Monitor goes to a coming-soon screen, an
 * offline device gets a message and stays here, and otherwise the patient is fetched. On success
 * the patient is stored on App and either the main Monitor screen or the profile screen starts,
 * after which this activity finishes.
 */
package com.belvevia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvevia.activity.BaseSateManagerActivity;
import com.belvevia.activity.MonitorComingSoonActivity;
import com.belvevia.activity.MonitorMeActivity;
import com.belvevia.activity.MonitorMeProfileActivity;
import com.belvevia.model.Patient;
import com.belvevia.patientapi.PatientApiClient;
import com.belvevia.patientapi.PatientCallback;
import com.belvevia.sync.SyncAdapter;
import com.belvevia.utils.DialogUtils;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.utils.RegionHelper;
import com.belvevia.utils.resources.AppStrings;
import com.belvevia.v2.ui.base.App;

import rw.babyl.R;

public class MonitorLauncherActivity extends BaseSateManagerActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MonitorLauncherActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_launcher);
        // The sync is requested before the region check, so it is sent even when the coming-soon
        // screen opens.
        SyncAdapter.requestSync("SYNC_MONITOR_ME_CATEGORIES", 202);
        checkAndLaunch();
    }

    private void checkAndLaunch() {
        if (!RegionHelper.isMonitorShown()) {
            MonitorComingSoonActivity.start(this);
            // finish keeps the launcher off the back stack, and return skips the online check.
            finish();
            return;
        }

        if (App.getInstance().isOnline()) {
            loadPatientAndLaunch();
        } else {
            DialogUtils.getInstance().showMessage(this, AppStrings.getString3(R.string.general_offline_error));
        }
    }

    private void loadPatientAndLaunch() {
        PatientApiClient patientApiClient = new PatientApiClient(new PatientCallback() {
            @Override
            public void onSuccess(Patient patient) {
                // The fetch is asynchronous, so the result can land after the activity began
                // closing; it is ignored then.
                if (!isFinishing()) {
                    // The Monitor input screens read the signed-in patient from App.
                    App.getInstance().setPatient(patient);
                    boolean monitorCanBeLaunched = MonitorMeProfileActivity.onPatientLoaded(
                            patient);

                    // The main Monitor screen opens on a first launch regardless of the profile
                    // check, or whenever the loaded patient passes it; otherwise the profile
                    // screen opens.
                    if (PreferencesManager.getInstance().isFirstLaunchMonitorMe()
                            || monitorCanBeLaunched) {
                        MonitorMeActivity.start(MonitorLauncherActivity.this, patient);
                    } else {
                        MonitorMeProfileActivity.start(MonitorLauncherActivity.this);
                    }

                    // Finishing after either start means Back does not return to this launcher.
                    finish();
                }
            }

            // On error, the launcher stays open showing a general error message.
            @Override
            public void onError(String error) {
                if (!isFinishing()) {
                    DialogUtils.getInstance().showMessage(MonitorLauncherActivity.this,
                            AppStrings.getString3(R.string.general_unknown_error));
                }
            }
        });

        patientApiClient.fetch();
    }
}
