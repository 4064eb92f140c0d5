/*
 * Tries to load the "jpegturbo" native library at most once per process and records whether that
 * worked; isLoaded reports false until loadLibrary has run.
 */
package com.linecorp.android.common.jpegturbo;

/**
 * Loads the native JPEG crop library once. Where it can't be loaded, JpegTurboTran crops with the
 * Android fallback.
 */
public final class JpegTurbo {
    private static boolean loaded;
    private static boolean tried;

    private JpegTurbo() {
    }

    public static synchronized void loadLibrary() {
        if (tried) {
            return;
        }
        // Set before the attempt, so a failed load is never retried.
        tried = true;
        try {
            System.loadLibrary("jpegturbo");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
    }

    public static synchronized boolean isLoaded() {
        return loaded;
    }
}
