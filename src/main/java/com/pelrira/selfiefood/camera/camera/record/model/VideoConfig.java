/*
 * Shared video recording settings: the frame rate, a mutable debug flag and the "LCVideo" logger.
 */
package com.pelrira.selfiefood.camera.camera.record.model;

import android.os.Build;

import unnamed.Logger;

public final class VideoConfig {
    /**
     * 30 fps on API level 24 and above, 15 fps on older devices.
     */
    public static final int FRAME_RATE = Build.VERSION.SDK_INT >= 24 ? 30 : 15;
    public static boolean debugEnabled = false;
    public static final Logger LOG = new Logger("LCVideo");
}
