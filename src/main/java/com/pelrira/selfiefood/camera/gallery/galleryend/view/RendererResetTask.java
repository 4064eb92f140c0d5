/*
 * Releases the renderer's filters and then discards every queued draw request, running as a
 * SafeTask through its execute hook.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.SafeTask;

final class RendererResetTask extends SafeTask
{
    final GLVideoSurfaceRenderer renderer;

    RendererResetTask(final GLVideoSurfaceRenderer renderer) {
        super();
        this.renderer = renderer;
    }


    @Override
    public final void execute() throws Exception {
        GLVideoSurfaceRenderer.releaseFilters(this.renderer);
        this.renderer.drawQueue.clear();
    }
}
