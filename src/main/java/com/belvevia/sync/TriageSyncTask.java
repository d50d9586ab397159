/*
 * Starts the triage sync service on pull, but only when the preferences report a started check.
 * push does nothing, so a SYNC_TRIAGE request with action 201 has no effect.
 */
package com.belvevia.sync;

import android.content.ContentResolver;
import android.os.Bundle;

import com.belvevia.triage.service.TriageSyncService;
import com.belvevia.utils.PreferencesManager;
import com.belvevia.v2.ui.base.App;

public class TriageSyncTask extends SyncTask {

    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        if (PreferencesManager.getInstance(App.getInstance()).isStartedCheck()) {
            TriageSyncService.start(App.getInstance());
        }
    }

    /**
     * Do nothing.
     *
     * @param contentResolver The database.
     * @param extra           Not used.
     */
    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {

    }
}
