/*
 * Builds file paths for new photos, videos and temporary downloads from the current time. Nothing
 * is created on disk except the splash cache folder.
 */
package com.pelrira.selfiefood.camera.utils;

import com.pelrira.selfiefood.camera.setting.SaveRouteDirectory;

import java.io.File;

/**
 * Paths for saved media (in the save route directory) and for cached downloads.
 */
public final class TempPathUtils {

    /**
     * A new photo path in the save directory, e.g. ".../foodie_1500000000000.jpg".
     */
    public static String createTempPath() {
        // The name carries only the millisecond clock, so two photos taken within the same
        // millisecond get the same path.
        return SaveRouteDirectory.getSaveDirectory() + "/foodie_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * A new video path in the save directory.
     */
    public static String newTempPath() {
        return SaveRouteDirectory.getSaveDirectory() + "/foodie_video_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * A new file name in the cache directory; nothing is created on disk.
     */
    public static File newTempFile() {
        // nanoTime makes name clashes between quick successive calls unlikely.
        return new File(StorageUtils.getExternalCacheDir(), "tmp_" + System.nanoTime());
    }

    public static File getSplashCacheDir() {
        File dir = new File(StorageUtils.getExternalCacheDir(), "splash");
        // The result of mkdirs is not checked, and the folder is returned whether or not it
        // already existed.
        dir.mkdirs();
        return dir;
    }
}
