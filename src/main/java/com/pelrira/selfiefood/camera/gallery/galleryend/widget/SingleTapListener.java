/*
 * Gesture listener for the focus view that marks each single tap-up as handled and leaves every
 * other callback at its default.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    final BlurOutFocusView view;

    SingleTapListener(final BlurOutFocusView view) {
        this.view = view;
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        return true;
    }
}
