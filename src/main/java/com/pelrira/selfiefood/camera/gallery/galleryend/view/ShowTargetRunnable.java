/*
 * Delayed task posted on press in filter mode; it shows the target view unless a release or a move
 * cancels it first.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class ShowTargetRunnable implements Runnable {
    final BottomShareTouchListener outer;

    ShowTargetRunnable(final BottomShareTouchListener touchListener) {
        this.outer = touchListener;
    }

    @Override
    public final void run() {
        this.outer.setTargetVisible(true);
    }
}
