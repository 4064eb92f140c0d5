/*
 * Routes gestures detected on a PinchImageView back to that view. Flings and double taps act only
 * in a given pinch mode and while no scale animation runs. Long presses and confirmed single taps
 * call the view's listeners when they are set.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PinchGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final PinchImageView view;

    PinchGestureListener(final PinchImageView view) {
        super();
        this.view = view;
    }


    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        // Flings move the image only in pinch mode 0, and are ignored while a scale animation is
        // running.
        if (this.view.pinchMode == 0 && (this.view.scaleAnimator == null || !this.view.scaleAnimator.isRunning())) {
            this.view.fling(n, n2);
        }
        // Returning true consumes the fling even when it was ignored.
        return true;
    }

    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        if (this.view.longClickListener != null) {
            this.view.longClickListener.onLongClick(this.view);
        }
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        // Double taps act only in pinch mode 1, at the tap's x and y.
        if (this.view.pinchMode == 1 && (this.view.scaleAnimator == null || !this.view.scaleAnimator.isRunning())) {
            this.view.doubleTap(motionEvent.getX(), motionEvent.getY());
        }
        return true;
    }

    /**
     * Using the confirmed tap keeps a click from firing on the first tap of a double tap.
     */
    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        if (this.view.clickListener != null) {
            this.view.clickListener.onClick(this.view);
        }
        return true;
    }
}
