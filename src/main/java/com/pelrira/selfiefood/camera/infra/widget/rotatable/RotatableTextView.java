/*
 * A TextView drawn rotated about its centre by the angle of its RotationHelper; setOrientation
 * sets the target angle and each onDraw reads the current one.
 */
package com.pelrira.selfiefood.camera.infra.widget.rotatable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotatableTextView extends TextView {
	
	RotationHelper rotation = new RotationHelper(this);

	public RotatableTextView(Context context) {
		super(context);
	}

	public RotatableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float centerX = getMeasuredWidth() / 2.0f;
		final float centerY = getMeasuredHeight() / 2.0f;
		final float currentAngle = rotation.getCurrentAngle();

		// Rotating by the negative angle before super.onDraw turns everything TextView draws in
		// onDraw.
		canvas.rotate(-currentAngle, centerX, centerY);

		super.onDraw(canvas);
	}

	public void setOrientation(int degree, boolean animation) {
		rotation.setOrientation(degree, animation);
	}
}
