/*
 * ImageReader listener that binds a BitmapCallback at creation. Each time an image is available,
 * it passes both the callback and the reader to the renderer's onCaptureImageAvailable. A separate
 * listener is needed for each callback, since the field is final.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.media.ImageReader;

final class ImageAvailableWithCallback implements ImageReader.OnImageAvailableListener {
    private final GLSurfaceRenderer.BitmapCallback callback;
    private final GLSurfaceRenderer renderer;

    private ImageAvailableWithCallback(GLSurfaceRenderer renderer, GLSurfaceRenderer.BitmapCallback bitmapCallback) {
        this.renderer = renderer;
        this.callback = bitmapCallback;
    }

    public static ImageReader.OnImageAvailableListener create(GLSurfaceRenderer renderer, GLSurfaceRenderer.BitmapCallback bitmapCallback) {
        return new ImageAvailableWithCallback(renderer, bitmapCallback);
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        this.renderer.onCaptureImageAvailable(this.callback, imageReader);
    }
}
