/*
 * Handles the combined permission result for CameraActivity. When the result is false, it
 * re-requests the first missing permission through PermissionUtils, checking camera before
 * storage, so at most one request is made per result.
 */
package com.pelrira.selfiefood.camera.camera;

import android.Manifest;

import unnamed.PermissionUtils;
import unnamed.ResultListener;

final class PermissionCallback implements ResultListener {
    private final CameraActivity activity;

    private PermissionCallback(CameraActivity activity) {
        this.activity = activity;
    }

    public static ResultListener create(CameraActivity activity) {
        return new PermissionCallback(activity);
    }

    @Override
    public final void onResult(Object result) {
        final Boolean granted = (Boolean) result;
        if (!granted) {
            // Order matters: storage is asked for only once camera is already held.
            if (!activity.permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA);
            } else if (!activity.permissionHelper.hasPermission(Manifest
                    .permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(activity, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE);
            } else if (!activity.permissionHelper.hasPermission(Manifest.permission
                    .ACCESS_FINE_LOCATION)) {
            }
        }
    }
}
