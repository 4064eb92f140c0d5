/*
 * Requests one render from the layout's renderer each time it is run.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class RenderRequestRunnable implements Runnable
{
    final VideoEndEditLayout layout;

    RenderRequestRunnable(final VideoEndEditLayout layout) {
        this.layout = layout;
    }


    @Override
    public final void run() {
        this.layout.renderer.requestRender();
    }
}
