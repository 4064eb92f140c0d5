/*
 * Completion callback that MediaStoreUtils hands to MediaScannerConnection.scanFile; it receives
 * the scanned path and its content Uri.
 */
package com.pelrira.selfiefood.camera.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    MediaScanListener() {
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        new StringBuilder("Finished scanning ").append(path);
    }

}
