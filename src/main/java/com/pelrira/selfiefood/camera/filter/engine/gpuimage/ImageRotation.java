/*
 * Four quarter-turn steps in increasing clockwise angle; NORMAL means no turn.
 */
package com.pelrira.selfiefood.camera.filter.engine.gpuimage;

/**
 * Clockwise rotation applied to texture coordinates.
 */
public enum ImageRotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
