package com.pelrira.selfiefood.camera.camera.model;

import unnamed.CameraSize;

/**
 * The size and zoom fields are static and shared by all instances; only model is per instance.
 */
public final class BlurConfig {
    public static CameraSize previewSettings;
    public static CameraSize captureSettings;

    public static float minZoom;
    public static float maxZoom;
    public static float defaultZoom;


    CameraState model;

    public BlurConfig(CameraState model) {
        this.model = model;
    }
}
