package com.belvevia.sync;

import android.content.ContentResolver;
import android.os.Bundle;

import com.belvevia.api.request.RegionsGet;
import com.belvevia.api.request.base.Response;
import com.belvevia.model.Region;
import com.belvevia.utils.PreferencesManager;

/**
 * {@link SyncTask} to sync regions between backend and local.
 */
public class RegionSyncTask extends SyncTask {

    /**
     * Do nothing.
     */
    @Override
    public void push(ContentResolver contentResolver, Bundle extra) {
    }

    /**
     * Fetch the latest region from backend and cache it in the preferences.
     */
    @Override
    public void pull(ContentResolver contentResolver, Bundle extra) {
        RegionsGet request = new RegionsGet();
        Response<Region[]> response = request.execute();
        // Only an HTTP 200 replaces the cache. Any other status keeps the previously stored
        // regions.
        if (response.getStatus() == 200) {
            Region[] regions = response.getData();
            // A null or empty list is ignored, so a bad response never wipes the cached regions.
            if (regions != null &&
                    regions.length != 0) {
                PreferencesManager.getInstance().setRegions(regions);
            }
        }
    }
}
