/*
 * ImageReader listener from create that calls the renderer's checkImageReader whenever an image
 * becomes available; the reader argument itself is not passed on.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.media.ImageReader;

final class ImageAvailableForwarder implements ImageReader.OnImageAvailableListener {
    private final GLSurfaceRenderer renderer;

    private ImageAvailableForwarder(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    public static ImageReader.OnImageAvailableListener create(GLSurfaceRenderer renderer) {
        return new ImageAvailableForwarder(renderer);
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        this.renderer.checkImageReader();
    }
}
