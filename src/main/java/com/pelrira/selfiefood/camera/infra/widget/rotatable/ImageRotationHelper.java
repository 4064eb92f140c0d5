/*
 * Draws an ImageView's drawable rotated about the centre of the view's padded content area, using
 * the angle from a RotationHelper this helper owns. The owning view calls onDraw from its own
 * onDraw, and reading the angle there also advances any running animation. With FIT_CENTER the
 * drawable is first scaled to fit, and when the fit-to-screen flag is set it is shrunk further at
 * angles that are not multiples of 90.
 */
package com.pelrira.selfiefood.camera.infra.widget.rotatable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Helps rotate Drawables of ImageViews */
public final class ImageRotationHelper {
    private final ImageView imageView;
    RotationHelper rotation;
    private boolean fitToScreen = false;

    public ImageRotationHelper(ImageView imageview) {
	imageView = imageview;
	rotation = new RotationHelper(imageView);
    }

    public final void onDraw(Canvas canvas) {
	final Drawable drawable = imageView.getDrawable();

	if (drawable == null) {
	    return;
	}

	final Rect bounds = drawable.getBounds();
	final int dwidth = bounds.right - bounds.left;
	final int dheight = bounds.bottom - bounds.top;

	if (dwidth == 0 || dheight == 0) {
	    return; // nothing to draw
	}

	final float degrees = rotation.getCurrentAngle();
	final int vpaddingLeft = imageView.getPaddingLeft();
	final int vpaddingTop = imageView.getPaddingTop();
	final int vpaddingRight = imageView.getPaddingRight();
	final int vpaddingBottom = imageView.getPaddingBottom();
	final int vwidth = imageView.getWidth() - vpaddingLeft
		- vpaddingRight;
	final int vheight = imageView.getHeight() - vpaddingTop
		- vpaddingBottom;

	final int restoreCount = canvas.getSaveCount();

	if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER) {

	    float dscale = Math.min((float) vwidth / (float) dwidth,
		    (float) vheight / (float) dheight);

	    if (fitToScreen && degrees % 90 != 0) {
		/*
		 * If the image is rotated, shrink it so it still fits: the
		 * factor is 1 at 0 degrees and 1/sqrt(2) at 45 degrees.
		 */
		float angle = Math.abs(degrees % 90);
		// Folds the angle into 0..45 so the shrink is the same on both sides of 45, e.g. 120 gives
		// 30 and 60 also gives 30.
		if (angle > 45) {
		    angle = 90 - angle;
		}
		dscale *= 1 - 0.0065085874f * angle;
	    }

	    canvas.scale(dscale, dscale, (float) vwidth / 2.0f,
		    (float) vheight / 2.0f);
	}

	// Moves the origin to the content centre, rotates against the angle, then shifts back by half
	// the drawable's size, so the drawable turns about its own centre.
	canvas.translate(vwidth / 2 + vpaddingLeft, vheight / 2 + vpaddingTop);
	canvas.rotate(-degrees);
	canvas.translate(-dwidth / 2, -dheight / 2);

	drawable.draw(canvas);
	canvas.restoreToCount(restoreCount);
    }

    public final void setFitToScreenFlag(boolean fits) {
	fitToScreen = fits;
    }
}
