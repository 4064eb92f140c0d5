/*
 * Static helper that closes a resource when one is given; because it catches Exception, runtime
 * failures from close are swallowed too, while Errors still propagate.
 */
package com.pelrira.selfiefood.camera.utils;

import java.io.Closeable;

public final class CloseUtils {

    /** Closes it if not null, ignoring any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    private CloseUtils() {
    }
}
