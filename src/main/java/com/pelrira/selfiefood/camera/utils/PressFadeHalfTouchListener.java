/*
 * Fades a view to half opacity on touch down and restores full opacity on release, on cancel, or
 * when the touch moves out of the view's bounds.
 */
package com.pelrira.selfiefood.camera.utils;

import android.view.MotionEvent;
import android.view.View;

final class PressFadeHalfTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			AlphaUtils.setViewAlpha(view, 0.5f);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			AlphaUtils.setViewAlpha(view, 1.0f);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!TouchHelper.isWithinBounds(view, event)) {
				AlphaUtils.setViewAlpha(view, 1.0f);
			}
			break;
		default:
			break;
		}
		// Passing the event on to the view keeps its normal press and click handling working.
		return view.onTouchEvent(event);
	}
}
