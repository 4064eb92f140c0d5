/*
 * Hands the model's preview bitmap and the layout's render callback to the GL renderer, and does
 * nothing while the model or its preview bitmap is null.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class RenderRunnable implements Runnable {
    final EditSurfaceCallback outer;

    RenderRunnable(final EditSurfaceCallback surfaceCallback) {
        this.outer = surfaceCallback;
    }

    @Override
    public final void run() {
        if (this.outer.layout.model != null && this.outer.layout.model.getPreviewBitmap() != null) {
            this.outer.layout.getPhotoEndGLSurfaceRenderer().setPreviewImage(this.outer.layout.model.getPreviewBitmap(),
                    this.outer.layout.renderCallback);
        }
    }
}
