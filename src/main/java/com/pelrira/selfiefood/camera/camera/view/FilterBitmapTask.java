package com.pelrira.selfiefood.camera.camera.view;

import android.graphics.Bitmap;

import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.BitmapFilter;

import unnamed.RenderSize;

/**
 * Replaces the bitmap filter with a new one that holds the given bitmap.
 */
final class FilterBitmapTask implements Runnable {
    final GLSurfaceRenderer renderer;
    final Bitmap bitmap;

    FilterBitmapTask(GLSurfaceRenderer renderer, Bitmap bitmap) {
        this.renderer = renderer;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.renderer.bitmapFilter.destroy();
        this.renderer.bitmapFilter = new BitmapFilter();
        this.renderer.bitmapFilter.init();
        this.renderer.bitmapFilter.setBitmap(this.bitmap);
        // The output size is set only after the camera input size has been updated.
        if (this.renderer.cameraInputSizeUpdated) {
            RenderSize renderSize = RenderSize.getInstance();
            this.renderer.bitmapFilter.onOutputSizeChanged(renderSize.getWidth(), renderSize.getHeight());
        }
    }
}
