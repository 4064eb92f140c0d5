/*
 * Holds camera settings as mutable statics that every caller shares: preview and capture sizes,
 * the zoom range, and blur tuning values, two of which have setters. An instance only keeps the
 * CameraState passed to its constructor.
 */
package com.pelrira.selfiefood.camera.camera.model;

import unnamed.CameraSize;

public final class BlurConfig {
    public static CameraSize previewSettings;
    public static CameraSize captureSettings;

    /**
     * The zoom fields have no initializer, so they read 0f until something assigns them.
     */
    public static float minZoom;
    public static float maxZoom;
    public static float defaultZoom;

    /**
     * Blur tuning values the test build's debug panel sets.
     */
    public static float baseBlur = 1.0f;
    public static float blurLevel = 1.0f;
    public static float blurWeight = 1.0f;
    public static boolean effectEnabled = true;
    public static boolean useSecondMode = false;
    public static float filterStrength = 1.0f;
    public static float glowSize;
    public static float blurSize;

    public static void updateBlurBase(float value) {
        baseBlur = value;
    }

    public static void updateBlurLevel(float value) {
        blurLevel = value;
    }


    CameraState model;

    public BlurConfig(CameraState model) {
        this.model = model;
    }
}
