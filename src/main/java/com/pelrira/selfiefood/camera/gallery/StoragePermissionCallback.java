/*
 * Receives the storage permission result for GalleryActivity. A grant loads photo items through
 * the MediaRepository singleton. A denial asks for the storage permission group again through
 * PermissionUtils.
 */
package com.pelrira.selfiefood.camera.gallery;

import unnamed.MediaRepository;
import unnamed.ResultListener;
import unnamed.PermissionUtils;

final class StoragePermissionCallback implements ResultListener {
    private final GalleryActivity activity;

    private StoragePermissionCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    public static ResultListener of(GalleryActivity activity) {
        return new StoragePermissionCallback(activity);
    }

    @Override
    public final void onResult(Object target) {
        // The result must be a Boolean; any other type fails this cast.
        Boolean granted = (Boolean) target;
        if (granted) {
            MediaRepository.getInstance().loadPhotoItems(null, null, false);
        } else {
            PermissionUtils.requestPermission(activity, "android.permission-group.STORAGE");
        }
    }
}
