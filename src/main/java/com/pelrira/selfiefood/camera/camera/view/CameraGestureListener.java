/*
 * Handles single and double taps on the camera preview for CameraTouchListener, reading and
 * writing that listener's shared model, presenter and preview view. A single tap focuses at the
 * tap point, or only clears aeLock when it is set; in ONE_TO_ONE ratio, taps on the masked top and
 * bottom bars are swallowed. A double tap sets mirror preview and switches camera.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import unnamed.EventLogger;

final class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CameraTouchListener touchListener;

    CameraGestureListener(CameraTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        boolean handled = false;
        if (touchListener.model.getGridRatio() == GridRatio.ONE_TO_ONE) {
            PreviewView previewView = touchListener.host;
            int topHide = previewView.topHideRegion.getBottom();
            int bottomHide = previewView.bottomHideRegion.getTop();
            float y = event.getY();
            // taps on the masked bars of the square preview are ignored
            boolean inHideRegion = (y < (float) topHide) || (y > (float) bottomHide);
            if (inHideRegion) {
                handled = true;
            }
        }

        if (!handled) {
            CameraState cameraState = touchListener.model;
            boolean locked = cameraState.aeLock.getValue().booleanValue();
            if (locked) {
                touchListener.model.aeLock.setValue(false);
            } else {
                int tapX = (int) event.getX();
                int tapY = (int) event.getY();
                Point point = new Point(tapX, tapY);
                touchListener.controller.runAutoFocus(point, true);
            }
        }
        // Returns true on every path, so taps swallowed inside the hidden bars also count as
        // handled.
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        boolean handled = true;
        boolean isFrontCamera = touchListener.controller.isFrontCamera();
        // A back camera with touch locked refuses the switch and returns false; the front camera
        // switches even when touch is locked.
        if (!isFrontCamera && touchListener.model.isTouchLocked()) {
            handled = false;
        } else {
            EventLogger.logEvent("Camera", "touch", "doubleTap");
            touchListener.model.setMirrorPreview(true);
            touchListener.controller.switchCamera();
        }
        return handled;
    }
}
