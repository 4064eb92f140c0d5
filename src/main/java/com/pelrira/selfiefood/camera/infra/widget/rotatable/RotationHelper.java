/*
 * Tracks a view's display angle and animates it toward a target at 270 degrees per second the
 * shorter way round. setOrientation records the target and timing and invalidates the view;
 * getCurrentAngle, called while drawing, derives the angle from elapsed time and invalidates again
 * until the end time passes.
 */
package com.pelrira.selfiefood.camera.infra.widget.rotatable;

import android.view.View;
import android.view.animation.AnimationUtils;

public final class RotationHelper {
    private View view;
    private int currentAngle = 0;
    private int startAngle = 0;
    private int targetAngle = 0;
    private boolean clockwise = false;
    private boolean animate = true;
    private long startTime = 0;
    private long endTime = 0;

    public RotationHelper(View aView) {
	view = aView;
    }

    public final void setOrientation(int degree, boolean animation) {
	this.animate = animation;
	int normalizedDegree;
	if (degree >= 0) {
	    normalizedDegree = degree % 360;
	} else {
	    // Negative input is moved up by 360, e.g. -90 gives 270.
	    normalizedDegree = (degree % 360) + 360;
	}

	if (normalizedDegree != targetAngle) {
	    targetAngle = normalizedDegree;
	    if (animate) {
		startAngle = currentAngle;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		// Example: from 350 to 10, diff1 is -340 and diff2 20, so the angle rises over 20*1000/270
		// = 74 ms; from 0 to 270, diff2 is 270, so it falls 90 degrees in 333 ms.
		final int diff1 = targetAngle - currentAngle;
		final int diff2 = diff1 < 0 ? diff1 + 360 : diff1;
		clockwise = diff2 <= 180;
		// 270 degrees per second along the shorter direction
		final int duration = (Math.abs(diff2 > 180 ? diff2 - 360 : diff2)
			* 1000 / 270);
		endTime = startTime + duration;
	    } else {
		currentAngle = targetAngle;
	    }
	    view.invalidate();
	}
    }

    public final int getCurrentAngle() {
	if (currentAngle != targetAngle) {
	    final long curTime = AnimationUtils.currentAnimationTimeMillis();

	    if (curTime < endTime) {
		final int rotation = (int) (curTime - startTime);

		// Example: falling from 0 after 100 ms gives -27, which wraps to 333.
		final int before = startAngle
			+ (clockwise ? rotation * 270 : -(rotation * 270)) / 1000;
		final int after = before >= 0 ? before % 360 : (before % 360) + 360;
		currentAngle = after;

		view.invalidate();
	    } else {
		currentAngle = targetAngle;
	    }
	}

	return currentAngle;
    }
}
