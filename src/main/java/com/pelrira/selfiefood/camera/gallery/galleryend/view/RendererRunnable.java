/*
 * When run, releases the renderer's surfaces through its static helper; it holds no state beyond
 * the renderer reference.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class RendererRunnable implements Runnable
{
    final GLVideoSurfaceRenderer renderer;

    RendererRunnable(final GLVideoSurfaceRenderer renderer) {
        this.renderer = renderer;
    }


    @Override
    public final void run() {
        GLVideoSurfaceRenderer.releaseSurfaces(this.renderer);
    }
}
