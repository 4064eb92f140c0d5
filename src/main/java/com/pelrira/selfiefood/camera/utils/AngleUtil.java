package com.pelrira.selfiefood.camera.utils;

/**
 * Angle helpers for the tilt sensor.
 */
public final class AngleUtil {

    /**
     * Brings any angle in degrees into 0..359, e.g. -30 gives 330 and 400 gives 40.
     */
    public static int normalizeAngle(int degrees) {
        int angle = degrees % 360;
        return angle < 0 ? angle + 360 : angle;
    }

    private AngleUtil() {
    }
}
