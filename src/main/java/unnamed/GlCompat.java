/*
 * A pure API-level check with no GL call, so it can run on any thread; the private constructor
 * prevents instances.
 */
package unnamed;

import android.os.Build;

/**
 * GL differences between Android versions.
 */
public final class GlCompat {

    /**
     * A second EGL context sharing the camera's textures is used for reading back pictures from
     * API 18 (EGL14) on.
     */
    public static boolean useSharedContext() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private GlCompat() {
    }
}
