/*
 * Tears down the renderer's GL state in order: first the filters, then the texture holder, which
 * frees its texture and SurfaceTexture.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class RendererReleaseRunnable  implements Runnable
{
    final GLVideoSurfaceRenderer renderer;

    RendererReleaseRunnable(final GLVideoSurfaceRenderer renderer) {
        this.renderer = renderer;
    }


    @Override
    public final void run() {
        GLVideoSurfaceRenderer.releaseFilters(this.renderer);
        this.renderer.textureHolder.release();
    }
}
