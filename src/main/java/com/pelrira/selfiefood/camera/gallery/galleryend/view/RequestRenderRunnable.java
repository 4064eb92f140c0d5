/*
 * Posted task that asks the layout's GL surface view to draw a new frame.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class RequestRenderRunnable implements Runnable {
    final PhotoEndEditLayout layout;

    RequestRenderRunnable(final PhotoEndEditLayout photoEndEditLayout) {
        this.layout = photoEndEditLayout;
    }

    @Override
    public final void run() {
        this.layout.glSurfaceView.requestRender();
    }
}
