// Stand-in for RootTools (com.github.Stericson:RootTools 4.x), which no registry here serves.
// Own code written from the app's call.
package com.stericson.RootTools;

import java.io.File;

/**
 * Root detection by looking for an {@code su} binary in the PATH directories and the usual
 * system locations.
 */
public final class RootTools {

    private static final String[] EXTRA_DIRS = {
        "/sbin", "/system/bin", "/system/xbin", "/system/sbin", "/su/bin", "/vendor/bin"
    };

    private RootTools() {
    }

    /**
     * True when an {@code su} file exists in one of the searched directories.
     */
    public static boolean isRootAvailable() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(":")) {
                if (!dir.isEmpty() && new File(dir, "su").exists()) {
                    return true;
                }
            }
        }
        for (String dir : EXTRA_DIRS) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
