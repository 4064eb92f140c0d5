/*
 * Replaces the renderer's rotated filter with a fresh FilterOasisRotated holding the given bitmap.
 * The old filter is destroyed first, so rotatedFilter must not be null when this runs.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.graphics.Bitmap;

import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisRotated;

import unnamed.GroupFrameBuffer;

final class FilterBitmapTask implements Runnable {
    final GLSurfaceRenderer renderer;
    final Bitmap bitmap;

    FilterBitmapTask(GLSurfaceRenderer renderer, Bitmap bitmap) {
        this.renderer = renderer;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.renderer.rotatedFilter.destroy();
        this.renderer.rotatedFilter = new FilterOasisRotated();
        this.renderer.rotatedFilter.init();
        this.renderer.rotatedFilter.setBitmap(this.bitmap);
        // The output size is passed only once the camera input size is known; before that, the new
        // filter gets none here.
        if (this.renderer.cameraInputSizeUpdated) {
            GroupFrameBuffer renderSize = GroupFrameBuffer.getInstance();
            this.renderer.rotatedFilter.onOutputSizeChanged(renderSize.getWidth(), renderSize.getHeight());
        }
    }
}
