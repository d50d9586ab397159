/*
 * Runtime-permission logic for ProfileImageSourceDialogFragment. Each request method checks
 * whether the needed permissions are held and, if so, runs the fragment's action at once.
 * Otherwise it asks for them with its own request code: 2 for camera plus storage, 3 for storage
 * alone. handlePermissionResult later routes that code back to either the action or the fragment's
 * denial path.
 */
package com.belvevia.v2.profileEdit.ui;

final class ProfileImageSourcePermissions {
    /**
     * Taking a photo needs both the camera and write access to external storage, and both are
     * requested together.
     */
    private static final String[] CAMERA_AND_STORAGE_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * A package-private no-op constructor; every member is static.
     */
    ProfileImageSourcePermissions() {
    }

    static void requestCameraPermissions(ProfileImageSourceDialogFragment fragment) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_AND_STORAGE_PERMISSIONS)) {
            fragment.takePhotoAndDismiss();
        } else {
            // Code 2 must match the case in handlePermissionResult for the answer to be
            // recognised.
            permissions.dispatcher.v13.PermissionUtilsV13.getInstance().requestPermissions(fragment, CAMERA_AND_STORAGE_PERMISSIONS, 2);
        }
    }

    static void requestStoragePermissions(ProfileImageSourceDialogFragment fragment) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
            fragment.pickPhotoAndDismiss();
        } else {
            permissions.dispatcher.v13.PermissionUtilsV13.getInstance().requestPermissions(fragment, STORAGE_PERMISSIONS, 3);
        }
    }

    static void handlePermissionResult(ProfileImageSourceDialogFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Below target SDK 23 the held permissions are checked directly
                if (permissions.dispatcher.PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= 23 || permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_AND_STORAGE_PERMISSIONS)) {
                    // verifyPermissions requires every entry to be granted; with camera granted
                    // and storage denied, no photo is taken.
                    if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                        fragment.takePhotoAndDismiss();
                        return;
                    } else {
                        // A camera denial only sets the fragment's flag; the presenter is told on
                        // the next onResume.
                        fragment.setPendingRefresh();
                        return;
                    }
                } else {
                    fragment.setPendingRefresh();
                    return;
                }
            case 3:
                if (permissions.dispatcher.PermissionUtils.getTargetSdkVersion(fragment.getActivity()) >= 23 || permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
                    if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                        fragment.pickPhotoAndDismiss();
                        return;
                    } else {
                        // A storage denial calls the presenter right away, unlike the deferred
                        // camera case.
                        fragment.refreshPresenter();
                        return;
                    }
                } else {
                    fragment.refreshPresenter();
                    return;
                }
            default:
                // Any other request code is ignored.
                return;
        }
    }
}
