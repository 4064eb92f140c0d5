/*
 * Keeps a page's Surface in step with its TextureView. A Surface is wrapped around the texture
 * when it becomes available. When the texture is destroyed, that Surface is released, the page's
 * field is cleared and page.release is called.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final PhotoEndPageHolder page;

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        page.surface = new Surface(surface);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (page.surface != null) {
            page.surface.release();
            page.surface = null;
        }
        page.release();
        // Returning false tells the TextureView not to release the SurfaceTexture itself after
        // this callback.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    VideoSurfaceListener(PhotoEndPageHolder page) {
        this.page = page;
    }
}
