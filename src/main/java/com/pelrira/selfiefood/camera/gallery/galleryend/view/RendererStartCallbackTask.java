/*
 * Initialises the renderer's filters and then reports the start to an optional callback, so the
 * callback runs only after the filters exist.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.SafeTask;

final class RendererStartCallbackTask  extends SafeTask
{
    final GLVideoSurfaceRenderer.StartCallback callback;
    final GLVideoSurfaceRenderer renderer;

    RendererStartCallbackTask(final GLVideoSurfaceRenderer renderer, final GLVideoSurfaceRenderer.StartCallback callback) {
        super();
        this.renderer = renderer;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.initFilters();
        // A null callback is allowed and just skips the notification.
        if (this.callback != null) {
            this.callback.onStarted();
        }
    }
}
