/*
 * Describes watermark sprite sheets: each type gives a drawable, a frame count and a frame size,
 * and builds the Matrix that moves one frame of the sheet to the origin. Frames are laid out five
 * per row. A frame is chosen from elapsed time at 30 frames a second, or the last frame is used
 * for static display.
 */
package com.pelrira.selfiefood.camera.camera.record.model;

import android.graphics.Matrix;

import com.pelrira.selfiefood.camera.R;

public enum WatermarkType {
    /**
     * NONE goes through the one-argument constructor, so its count, width and height are all zero.
     */
    NONE(0), TYPE1(R.drawable.video_watermark, 30, 130, 90);

    private final int resId;
    private final int count;
    private final int width;
    private final int height;

    public static final long ANIMATION_DURATION = 2000;

    WatermarkType(final int resId) {
        this(0, 0, 0, 0);
    }

    WatermarkType(final int resId, final int count, final int width, final int height) {
        this.resId = resId;
        this.count = count;
        this.width = width;
        this.height = height;
    }

    public final int getResId() {
        return resId;
    }

    public final Matrix getEndMatrix(final float scale) {
        return buildMatrix(count - 1, scale);
    }

    public final Matrix getMatrixAt(long elapsedMillis, final float scale) {
        // 30 frames a second, capped at the last frame: 500 ms gives frame 15, and 1000 ms or more
        // gives 29 for TYPE1. A negative time yields a negative index, so callers pass only
        // non-negative times.
        final int frameIndex = (int) Math.min(count - 1, 30 * elapsedMillis / 1000.f);
        return buildMatrix(frameIndex, scale);
    }

    /**
     * frameIndex % 5 picks the horizontal cell and frameIndex / 5 the vertical one. For TYPE1,
     * frame 12 is shifted by -260, -180. Scaling after the shift keeps the chosen cell at the
     * origin.
     */
    private Matrix buildMatrix(final int frameIndex, final float scale) {
        final int col = frameIndex / 5;
        final int row = frameIndex % 5;

        final Matrix matrix = new Matrix();
        matrix.postTranslate(-row * width, -col * height);
        matrix.postScale(scale, scale);
        return matrix;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }
}
