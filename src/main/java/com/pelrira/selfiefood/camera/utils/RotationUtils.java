/*
 * Angle helpers working in whole degrees.
 */
package com.pelrira.selfiefood.camera.utils;

import android.app.Activity;
import android.view.Surface;

public final class RotationUtils {

    /** The angle in 0..359. */
    public static int normalizeDegrees(int degrees) {
        // Adding 360 after the first modulo makes negatives wrap: -90 becomes 270, and 450 becomes
        // 90.
        return ((degrees % 360) + 360) % 360;
    }

    /** The display's rotation in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Activity activity) {
        // Any value other than the three listed, including ROTATION_0, maps to 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private RotationUtils() {
    }
}
