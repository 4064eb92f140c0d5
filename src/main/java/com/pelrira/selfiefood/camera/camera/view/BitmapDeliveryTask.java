/*
 * Runnable that loads a still bitmap into the renderer's cameraTexture and then filters it; its GL
 * calls need the thread that holds the renderer's context.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.pelrira.selfiefood.camera.camera.model.GridRatio;

final class BitmapDeliveryTask implements Runnable {
    final GLSurfaceRenderer renderer;
    final Bitmap bitmap;
    final boolean flag;
    final GLSurfaceRenderer.BitmapCallback callback;
    final Matrix matrix;

    BitmapDeliveryTask(GLSurfaceRenderer renderer, boolean flag, Bitmap bitmap, Matrix matrix, GLSurfaceRenderer.BitmapCallback bitmapCallback) {
        this.renderer = renderer;
        this.flag = flag;
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.callback = bitmapCallback;
    }

    @Override
    public final void run() {
        // When flag is set, the texture is cropped by the camera model's current grid ratio;
        // otherwise the whole image is kept with GridRatio.FULL.
        if (this.flag) {
            this.renderer.cameraTexture.load(this.bitmap, this.matrix, this.renderer.controller.getCameraModel().getGridRatio());
        } else {
            this.renderer.cameraTexture.load(this.bitmap, this.matrix, GridRatio.FULL);
        }
        // Exceptions and errors, OutOfMemoryError included, are logged under "OOM" and not
        // rethrown, so the task ends quietly.
        try {
            this.renderer.applyFilterOnImage(this.callback);
        } catch (Exception e) {
            GLSurfaceRenderer.LOG.error("OOM", e);
        } catch (Error e2) {
            GLSurfaceRenderer.LOG.error("OOM", e2);
        }
    }
}
