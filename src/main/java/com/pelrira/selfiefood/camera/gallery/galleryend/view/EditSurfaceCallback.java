/*
 * Ties the GL surface lifecycle to the edit layout. Each surface change posts a RenderRunnable
 * that reloads the preview image, and destroying the surface releases the renderer's resources.
 * Creation does nothing, because surfaceChanged follows it.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.SurfaceHolder;

final class EditSurfaceCallback implements SurfaceHolder.Callback {
    final PhotoEndEditLayout layout;

    EditSurfaceCallback(final PhotoEndEditLayout photoEndEditLayout) {
        this.layout = photoEndEditLayout;
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder,
                               final int n, final int n2, final int n3) {
        this.layout.glSurfaceView.post(new RenderRunnable(this));
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        this.layout.renderer.releaseAll();
    }
}
