/*
 * An ImageView whose drawing is handed wholly to an ImageRotationHelper, so the drawable is shown
 * rotated and, with FIT_CENTER, scaled by that helper rather than by ImageView's own drawing. It
 * also carries one optional extra drawable state in the same way as the rotatable button.
 */
package com.pelrira.selfiefood.camera.infra.widget.rotatable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatableImageView extends ImageView {
	ImageRotationHelper imageRotation;
	private int stateIndex;

	public RotatableImageView(Context context) {
		super(context);
		imageRotation = new ImageRotationHelper(this);
	}

	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageRotation = new ImageRotationHelper(this);
	}

	public void setOrientation(int degree, boolean animation) {
		this.imageRotation.rotation.setOrientation(degree, animation);
	}

	/**
	 * super.onDraw is not called, so the helper's translation, rotation and scaling are the only
	 * placement applied to the drawable.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		this.imageRotation.onDraw(canvas);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		extraSpace += 2;
		int[] drawableState = super.onCreateDrawableState(extraSpace);
		if (stateIndex > 0) {
			mergeDrawableStates(drawableState, new int[] { stateIndex });
		}
		return drawableState;
	}

	public void setStateIdx(int paramInt) {
		if (stateIndex != paramInt) {
			stateIndex = paramInt;
			refreshDrawableState();
		}
	}
	
	public void setFitToScreenFlag(boolean fits) {
		this.imageRotation.setFitToScreenFlag(fits);
	}
}
