/*
 * Gates the dialog fragment's camera and gallery actions behind runtime permissions. Each entry
 * method calls straight through when the permissions are already held. Otherwise it requests them
 * with code 0 for camera plus storage, or code 1 for storage alone. onPermissionsResult, to which
 * the fragment must forward its permission callback, uses that code to either continue the action
 * or call the fragment's fallback.
 */
package com.belvevia.v2.chat.ui;

import permissions.dispatcher.PermissionUtils;

final class ChatImageSourcePermissions {

    private static final String[] cameraAndStoragePermissions = new String[] {"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] storagePermissions = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void takePictureWithPermission(ChatImageSourceDialogFragment thiz) {
        if (PermissionUtils.hasSelfPermissions(thiz.getActivity(), cameraAndStoragePermissions)) {
            thiz.onCameraChosen();
        } else {
            // Request code 0 must match case 0 in onPermissionsResult; changing one without the
            // other sends the result to the wrong branch or to default, which does nothing.
            permissions.dispatcher.v13.PermissionUtilsV13.getInstance().requestPermissions(thiz, cameraAndStoragePermissions, 0);
        }
    }

    static void pickPhotoWithPermission(ChatImageSourceDialogFragment thiz) {
        if (PermissionUtils.hasSelfPermissions(thiz.getActivity(), storagePermissions)) {
            thiz.onGallerySelected();
        } else {
            permissions.dispatcher.v13.PermissionUtilsV13.getInstance().requestPermissions(thiz, storagePermissions, 1);
        }
    }

    static void onPermissionsResult(ChatImageSourceDialogFragment thiz, int requestCode,
            int[] grantResults) {
        switch(requestCode) {
            case 0:
                // For a target SDK below 23, the fallback runs whenever the permissions are still
                // missing, without consulting the grant array; otherwise verifyPermissions must
                // report every requested permission granted to open the camera.
                if (PermissionUtils.getTargetSdkVersion(thiz.getActivity()) < 23// marshmallow
                        && !PermissionUtils.hasSelfPermissions(thiz.getActivity(), cameraAndStoragePermissions)) {
                    thiz.markResumeCapture();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    thiz.onCameraChosen();
                } else {
                    thiz.markResumeCapture();
                }
                break;
            case 1:
                if (PermissionUtils.getTargetSdkVersion(thiz.getActivity()) < 23// marshmallow
                        && !PermissionUtils.hasSelfPermissions(thiz.getActivity(), storagePermissions)) {
                    // The storage-only path falls back to resumeAfterSettings, where the camera
                    // path uses markResumeCapture.
                    thiz.resumeAfterSettings();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    thiz.onGallerySelected();
                } else {
                    thiz.resumeAfterSettings();
                }
                break;
            default:
                // Codes other than 0 and 1 are ignored.
                break;
        }
    }
}
