// Stand-in for PermissionsDispatcher 2.x helpers (com.github.hotchemi:permissionsdispatcher),
// which no registry here serves. Own code written from the app's calls.
package permissions.dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks runtime permissions and the app's target SDK for the generated-style permission gates.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True when every result is granted; an empty result (a cancelled request) is a denial.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the context holds every permission named.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // Every permission named is checked here; the library skips any permission the running API
        // level does not have and counts it as held.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The targetSdkVersion the app was built for.
     */
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
