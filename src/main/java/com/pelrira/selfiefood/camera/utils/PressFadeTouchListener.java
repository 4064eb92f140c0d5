/*
 * Fades a view to 30% opacity on touch down and restores full opacity on release, on cancel, or
 * when the touch moves out of bounds.
 */
package com.pelrira.selfiefood.camera.utils;

import android.view.MotionEvent;
import android.view.View;

final class PressFadeTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			AlphaUtils.setViewAlpha(view, 0.3f);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			AlphaUtils.setViewAlpha(view, 1.0f);
			break;
		// Moving back inside after leaving does not fade the view again until the next touch down.
		case MotionEvent.ACTION_MOVE:
			if (!TouchHelper.isWithinBounds(view, event)) {
				AlphaUtils.setViewAlpha(view, 1.0f);
			}
			break;
		default:
			break;
		}
		return view.onTouchEvent(event);
	}
}
