/*
 * Posted task that hides the layout's GL surface view with GONE, so the view also stops taking
 * layout space.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

final class HideRunnable implements Runnable {
    final PhotoEndEditLayout layout;

    HideRunnable(final PhotoEndEditLayout photoEndEditLayout) {
        this.layout = photoEndEditLayout;
    }

    @Override
    public final void run() {
        this.layout.glSurfaceView.setVisibility(View.GONE);
    }
}
