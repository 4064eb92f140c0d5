/*
 * Connects the video player to the renderer once its GL surface exists, and disconnects it when
 * the surface goes away.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.Surface;

final class SurfaceReadyCallback  implements GLVideoSurfaceRenderer.GlSurfaceListener
{
    final VideoEndEditLayout layout;

    SurfaceReadyCallback(final VideoEndEditLayout layout) {
        this.layout = layout;
    }


    @Override
    public final void onSurfaceReady() {
        // Wraps the renderer's SurfaceTexture in a Surface so decoded frames land in its GL
        // texture, then loads the video from position 0.
        this.layout.videoPlayer.setSurface(new Surface(this.layout.renderer.getGLVideoTetureHolder().getSurfaceTexture()));
        VideoEndEditLayout.loadVideoFromStart(this.layout, this.layout.videoPath, 0);
    }

    @Override
    public final void onSurfaceDestroyed() {
        // The layout is released before the player's surface is cleared.
        this.layout.release();
        this.layout.videoPlayer.setSurface(null);
    }
}
