/*
 * Touch handler for the camera preview that feeds every event to a gesture detector built on
 * CameraGestureListener and itself tracks horizontal swipes and two-finger pinches. A swipe ending
 * on release selects the previous or next filter through the presenter's camera UI; a pinch, begun
 * only when focusLocked is set, maps the change in finger spread to exposureValue clamped to
 * 0..previewCount. The pinching flag links pointer-down, move and up, and is reset on down, up and
 * cancel.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.pelrira.selfiefood.camera.camera.model.CameraState;

import unnamed.BitmapLayout;
import unnamed.CameraPresenter;
import unnamed.GestureDetectorImpl;

public final class CameraTouchListener implements OnTouchListener {
	private Activity activity;
	CameraState model;
	CameraPresenter controller;
	PreviewView host;

    GestureDetector.SimpleOnGestureListener gestureListener =
            new CameraGestureListener(this);
	
	private GestureDetectorImpl gestureDetector;
	private boolean pinching;
	private int zoomBase;
	private float startDistance;
	private float touchX, touchY, startX, startY;
	static final int touchSlop = BitmapLayout.dpToPx(20.0F);
	private final float zoomStep = BitmapLayout.dpToPx(3.0F);
	private float[] fingerX = new float[3];
	private float[] fingerY = new float[3];

    public CameraTouchListener(final Activity activity, final CameraState model,
                               final CameraPresenter controller, PreviewView host) {
		this.activity = activity;
		this.model = model;
		this.controller = controller;
        this.host = host;
		gestureDetector = new GestureDetectorImpl(activity, gestureListener);
		startDistance = 0;
	}

	@Override
	public boolean onTouch(View container, MotionEvent e) {
		int action = e.getActionMasked();
		// The detector sees every event before the switch, including ones that later count as
		// swipes or pinch moves.
		gestureDetector.onTouchEvent(e);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				pinching = false;
				startX = e.getX();
				startY = e.getY();
				break;
			case MotionEvent.ACTION_UP:
				// While aeLock is set, a release only clears it and skips swipe detection.
				if (model.aeLock.getValue()) {
					model.aeLock.setValue(false);
					pinching = false;
					break;
				}
				touchX = e.getX();
				touchY = e.getY();
				float dx = Math.abs(touchX - startX);
				float dy = Math.abs(touchY - startY);
				// A swipe needs more than touchSlop of horizontal travel, more than its vertical
				// travel, and no pinch; with touchSlop 60 px, moving from x=100 to x=300 with dy
				// 10 selects the previous filter.
				if (!pinching && dx > touchSlop && dx > dy) {
					if (touchX > startX) {
						controller.getCameraUi().selectPreviousFilter();
					} else {
						controller.getCameraUi().selectNextFilter();
					}
				}
				pinching = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pinching && e.getPointerCount() == 2) {
					float dist = pointerSpread(e);
					// Each zoomStep pixels of extra spread moves the value one step from zoomBase;
					// with zoomStep 9, a spread grown by 30 gives +3, then the result is capped at
					// previewCount and floored at 0.
					float ratio = (dist - startDistance) / zoomStep;
					int zoom = zoomBase + (int) ratio;
					int max = Math.min(model.previewCount.getValue(), zoom);
					int min = Math.max(0, max);
					model.exposureValue.setValue(min);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (e.getPointerCount() == 2 && model.focusLocked) {
					pinching = true;
					startDistance = pointerSpread(e);
					zoomBase = Math.min(model.exposureValue.getValue(), model.previewCount.getValue());
				} else {
					pinching = false;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_CANCEL:
				pinching = false;
				break;
		}
		return true;
	}

	private float pointerSpread(MotionEvent e) {
		int count = Math.min(e.getPointerCount(), 2);
		for (int i = 0; i < count; i++) {
			fingerX[i] = e.getX(i);
			fingerY[i] = e.getY(i);
		}
		float dx = fingerX[0] - fingerX[1];
		float dy = fingerY[0] - fingerY[1];
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
