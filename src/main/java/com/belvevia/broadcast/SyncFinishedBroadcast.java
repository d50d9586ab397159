/*
 * The sender and its receivers share the action and extra-key constants defined here, so they
 * cannot disagree on the names. Receivers still need an IntentFilter for ACTION_SYNC_FINISHED to
 * hear the broadcast.
 */
package com.belvevia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.ui.base.App;

/**
 * The broadcast that SyncAdapter sends when a sync operation has run, and the receiver that
 * screens subclass to hear it. The intent carries the operation name ("sync_operation", from
 * SyncHelper) and the action ("sync_action": 201 push, 202 pull, 203 both). It stays inside the
 * app's own package.
 */
public class SyncFinishedBroadcast extends BroadcastReceiver {

    public static final String TAG = SyncFinishedBroadcast.class.getSimpleName();
    public static final String ACTION_SYNC_FINISHED = "com.belvevia.ACTION_SYNC_FINISHED";
    public static final String EXTRA_SYNC_OPERATION = "sync_operation";
    public static final String EXTRA_SYNC_ACTION = "sync_action";

    public static void send(String syncOperation, int syncAction) {
        Context context = App.getInstance();
        Intent intent = new Intent(ACTION_SYNC_FINISHED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SYNC_OPERATION, syncOperation);
        // Stored as an int extra, so receivers must read it with getIntExtra.
        intent.putExtra(EXTRA_SYNC_ACTION, syncAction);
        context.sendBroadcast(intent);
    }

    /**
     * Only logs; subclasses call it first and then act on the extras.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the extra is missing, so a log that shows action -1 means the
        // intent carried no sync_action.
        AppLogger.logDebug(TAG, "sync finished: " + intent.getStringExtra(EXTRA_SYNC_OPERATION)
                + " action " + intent.getIntExtra(EXTRA_SYNC_ACTION, -1));
    }
}
