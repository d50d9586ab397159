/*
 * Points at the app's cache directory, creating it if absent, and maps each URL to a file there
 * named by the decimal string of the URL's hashCode, so URLs with equal hash codes share one file.
 */
package com.belvevia.cache;

import com.belvevia.utils.AppLogger;
import com.belvevia.v2.ui.base.App;

import java.io.File;

public final class PageCacheDir {

    private static final String TAG = PageCacheDir.class.getSimpleName();

    private File cacheDir;

    public PageCacheDir() {
        cacheDir = App.getInstance().getCacheDir();

        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                if (!cacheDir.isDirectory()) {
                    AppLogger.logDebug(TAG, "Fail to create dir " + cacheDir.getPath());
                }
            }
        }
    }

    public File getCacheFile(final String url) {
        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
