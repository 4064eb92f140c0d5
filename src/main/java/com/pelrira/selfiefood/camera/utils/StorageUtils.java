/*
 * Resolves app directories under Android/data/<package> on external storage and creates them as
 * needed, falling back to internal storage for the files folder. setContext must be called first,
 * since every path needs the stored context's package name.
 */
package com.pelrira.selfiefood.camera.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    private static Context context;

    public static void setContext(Context context) {
        StorageUtils.context = context;
    }

    private static File getStorageDir(StorageDir dir) {
        // For example, external storage at /sdcard and FILES give
        // /sdcard/Android/data/<package>/files/.
        final String outputDir = String.format("%s/Android/data/%s/%s/", Environment.getExternalStorageDirectory()
                .getAbsolutePath(), context.getPackageName(), dir.dirName);
        File storageDir = new File(outputDir);
        storageDir.mkdirs();
        return storageDir;
    }

    public static File getExternalCacheDir() {
        return getStorageDir(StorageDir.CACHE);
    }

    /**
     * Get the files used by the app.
     */
    public static File getAppFilesDir() {
        // Try to use files dir in sd card first
        File storageDir = getStorageDir(StorageDir.FILES);
        // The mkdirs result is ignored, so a missing directory here means it could not be created
        // on external storage.
        if (!storageDir.exists()) {
            storageDir = context.getFilesDir();
            if (storageDir == null) {
                storageDir = new File("/data/data/" + context.getPackageName() + "/" + StorageDir.FILES.dirName);
            }
        }
        return storageDir;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }


    public static enum StorageDir {
        CACHE("cache"), FILES("files");

        String dirName;

        private StorageDir(String dirName) {
            this.dirName = dirName;
        }
    }
}
