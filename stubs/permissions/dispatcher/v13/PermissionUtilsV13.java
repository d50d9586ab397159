// Stand-in for PermissionsDispatcher 2.x helpers (com.github.hotchemi:permissionsdispatcher),
// which no registry here serves. Own code written from the app's calls.
package permissions.dispatcher.v13;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Requests permissions from a platform fragment. On API 23+ the framework asks the user; below
 * that the held permissions are reported straight back to the fragment.
 */
public final class PermissionUtilsV13 {

    private static final PermissionUtilsV13 INSTANCE = new PermissionUtilsV13();

    private PermissionUtilsV13() {
    }

    public static PermissionUtilsV13 getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the permissions; the answer arrives in the fragment's onRequestPermissionsResult.
     */
    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(permissions, requestCode);
            return;
        }
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = fragment.getActivity() != null
                    && ContextCompat.checkSelfPermission(fragment.getActivity(), permissions[i])
                    == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
