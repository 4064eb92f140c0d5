/*
 * Initialises the renderer's filters as a SafeTask, with no start notification.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.SafeTask;

final class RendererStartTask  extends SafeTask
{
    final GLVideoSurfaceRenderer renderer;

    RendererStartTask(final GLVideoSurfaceRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.initFilters();
    }
}
