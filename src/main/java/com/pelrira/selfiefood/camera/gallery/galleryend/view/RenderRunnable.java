package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class RenderRunnable implements Runnable {
    final EditSurfaceCallback outer;

    RenderRunnable(final EditSurfaceCallback surfaceCallback) {
        this.outer = surfaceCallback;
    }

    @Override
    public final void run() {
        // Skips rendering until state and a source image exist, so an early surface change is
        // harmless.
        if (this.outer.layout.state != null && this.outer.layout.state.getSourceImage() != null) {
            this.outer.layout.getPhotoEndGLSurfaceRenderer().setImage(this.outer.layout.state.getSourceImage(),
                    this.outer.layout.editState);
        }
    }
}
