package com.belvevia.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvevia.broadcast.SignOutBroadcastReceiver;
import com.belvevia.broadcast.SyncFinishedBroadcast;
import com.belvevia.sync.task.FoodSyncTask;
import com.belvevia.sync.task.MonitorMeCategorySyncTask;
import com.belvevia.sync.task.MonitorMeParamsSyncTask;
import com.belvevia.sync.task.MonitorMeReportSyncTask;
import com.belvevia.sync.task.PhysicalActivitySync;
import com.belvevia.sync.task.StressQuizSync;
import com.belvevia.utils.RegionHelper;
import com.belvevia.v2.accountmanager.AccountHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry point for the Android sync framework. It sync update between database and server via different {@link SyncTask}. On detail, this registered
 * {@link SyncTask}. And will execute {@link SyncTask}s when {@link ContentResolver#requestSync(Account, String, Bundle)} was called.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static final String TAG = SyncAdapter.class.getSimpleName();

    private final ContentResolver resolver;

    /**
     * Keyed by the SyncHelper operation names. The Monitor Me tasks join once that feature is
     * shown for the region (at class load or at a later sync); they are never removed.
     */
    static final Map<String, SyncTask> syncTasks = new HashMap<String, SyncTask>();

    static {
        syncTasks.put(SyncHelper.SYNC_PATIENT, new PatientSyncTask());
        syncTasks.put(SyncHelper.SYNC_REGION, new RegionSyncTask());
        syncTasks.put(SyncHelper.SYNC_TRIAGE, new TriageSyncTask());
        // Monitor Me tasks are registered only when that feature is shown for the region.
        if (RegionHelper.isMonitorShown()) {
            registerMonitorMeTasks();
        }
    }

    /**
     * It is request to start sync task.
     *
     * @param syncOperation String, from {@link SyncHelper}.
     * @param syncAction    201 to push, 202 to pull, 203 to do both.
     */
    public static void requestSync(String syncOperation, int syncAction) {
        Bundle bundle = new Bundle();
        requestSync(syncOperation, bundle, syncAction);
    }

    /**
     * The caller's bundle is modified in place, and any date-range extras it holds pass through to
     * the task.
     */
    public static void requestSync(String syncOperation, Bundle bundle, int syncAction) {
        bundle.putString(SyncHelper.SYNC_OPERATION, syncOperation);
        bundle.putInt(SyncHelper.SYNC_ACTION, syncAction);
        SyncHelper.requestImmediateSync(bundle);
    }

    public static void requestSyncWithReport(String syncOperation, int syncAction) {
        Bundle bundle = new Bundle();
        requestSyncWithReport(syncOperation, bundle, syncAction);

    }

    /**
     * Same as requestSync, but also asks for a Monitor Me report pull after the operation.
     */
    public static void requestSyncWithReport(String syncOperation, Bundle bundle, int syncAction) {
        bundle.putString(SyncHelper.SYNC_OPERATION, syncOperation);
        bundle.putInt(SyncHelper.SYNC_ACTION, syncAction);
        bundle.putBoolean(SyncHelper.SYNC_SHOULD_SYNC_MONITOR_ME_REPORT, true);
        SyncHelper.requestImmediateSync(bundle);
    }

    /**
     * Creates an {@link AbstractThreadedSyncAdapter}
     *
     * @param context         context
     * @param autoInitialize: boolean: see {@link AbstractThreadedSyncAdapter} documentation
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        resolver = context.getContentResolver();
    }

    private static void registerMonitorMeTasks() {
        syncTasks.put(SyncHelper.SYNC_MONITOR_ME_PARAMS, new MonitorMeParamsSyncTask());
        syncTasks.put(SyncHelper.SYNC_MONITOR_ME_CATEGORIES, new MonitorMeCategorySyncTask());
        syncTasks.put(SyncHelper.SYNC_PHYSICAL_ACTIVITY, new PhysicalActivitySync());
        syncTasks.put(SyncHelper.SYNC_FOOD, new FoodSyncTask());
        syncTasks.put(SyncHelper.SYNC_STRESS_QUIZ, new StressQuizSync());
    }

    /**
     * Perform the actual sync operation. This will run on a background thread.
     *
     * @param account    account for which sync was requested
     * @param extras     Parameters for the sync stored in a bundle.
     * @param s          content provider authority for which sync was requested
     * @param provider   Handle to content resolver for interfacing with the local cache
     * @param syncResult: sync result parameters.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String s, ContentProviderClient provider, SyncResult syncResult) {
        // Do nothing when there is no account.
        if (AccountHelper.hasAccount(getContext())) {
            if (extras != null) {
                // Without an explicit action, 203 is used, so the task pushes and then pulls.
                performOperation(extras, extras.getString(SyncHelper.SYNC_OPERATION), extras.getInt(SyncHelper.SYNC_ACTION, 203));
            } else {
                // A sync with no extras runs the full sync sequence.
                syncAll(new Bundle());
            }
        }
    }

    private void performOperation(Bundle extras, String syncOperation, int action) {
        if (TextUtils.isEmpty(syncOperation)) {
            // A missing or empty operation name falls back to syncing everything.
            syncAll(new Bundle());
        } else {
            dispatchOperation(extras, syncOperation, action);
            boolean shouldReport = extras.getBoolean(SyncHelper.SYNC_SHOULD_SYNC_MONITOR_ME_REPORT, false);
            boolean monitorShown = RegionHelper.isMonitorShown();
            // The report pull also requires the Monitor Me feature to still be shown at the time
            // of this sync.
            if (shouldReport && monitorShown) {
                new MonitorMeReportSyncTask().pull(getContext().getContentResolver(), extras);
            }

            // Sent even when no task matched the operation or the action was unknown.
            SyncFinishedBroadcast.send(syncOperation, action);
        }
    }

    private void dispatchOperation(Bundle extras, String syncOperation, int action) {
        SyncTask task;
        // The report task is created fresh each time rather than taken from the map, because it is
        // not registered there.
        if (syncOperation.equals(SyncHelper.SYNC_MONITOR_ME_REPORT)) {
            task = new MonitorMeReportSyncTask();
        } else {
            // The region may have been stored after the class loaded (a sign-in in this process).
            if (!syncTasks.containsKey(syncOperation) && RegionHelper.isMonitorShown()) {
                registerMonitorMeTasks();
            }
            task = syncTasks.get(syncOperation);
        }
        if (task != null) {
            // 201 pushes, 202 pulls, and 203 pushes before pulling, so local edits reach the
            // server before the server data is merged. Other values do nothing.
            switch (action) {
                case 201:
                    task.push(resolver, extras);
                    break;
                case 202:
                    task.pull(resolver, extras);
                    break;
                case 203:
                    task.push(resolver, extras);
                    task.pull(resolver, extras);
                    break;
                default:
                    break;
            }
        }
    }

    private void syncAll(Bundle extra) {
        // Patient and region sync run regardless of the Monitor Me setting.
        new PatientSyncTask().push(getContext().getContentResolver(), extra);
        new PatientSyncTask().pull(getContext().getContentResolver(), extra);
        new RegionSyncTask().pull(getContext().getContentResolver(), extra);
        if (RegionHelper.isMonitorShown()) {
            new StressQuizSync().pull(getContext().getContentResolver(), extra);
            new MonitorMeParamsSyncTask().push(getContext().getContentResolver(), extra);
            new PhysicalActivitySync().push(getContext().getContentResolver(), extra);
            new FoodSyncTask().push(getContext().getContentResolver(), extra);
            new MonitorMeReportSyncTask().pull(getContext().getContentResolver(), extra);
        }

        // Notifies the sign-out receiver only after a full sync, not after single operations.
        SignOutBroadcastReceiver.onSyncCompleted();
    }
}
