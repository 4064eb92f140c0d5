/*
 * Once the renderer reports it has started, reloads the layout's current video from position 0.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class LayoutReadyCallback  implements GLVideoSurfaceRenderer.StartCallback
{
    final VideoEndEditLayout layout;

    LayoutReadyCallback(final VideoEndEditLayout layout) {
        this.layout = layout;
    }


    @Override
    public final void onStarted() {
        VideoEndEditLayout.loadVideoFromStart(this.layout, this.layout.videoPath, 0);
    }
}
