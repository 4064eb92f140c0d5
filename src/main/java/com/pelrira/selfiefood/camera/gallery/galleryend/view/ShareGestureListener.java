/*
 * Gesture callbacks for BottomShareTouchListener: a long press seen by the GestureDetector shows
 * the target view in any mode, and single tap-ups are reported as handled.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ShareGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BottomShareTouchListener outer;

    ShareGestureListener(final BottomShareTouchListener touchListener) {
        this.outer = touchListener;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        this.outer.setTargetVisible(true);
    }
}
