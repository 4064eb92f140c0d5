/*
 * A Button that draws its content rotated by the angle of its RotationHelper and can carry one
 * extra drawable state. setOrientation starts an animated turn or jumps to the new angle, and
 * onDraw turns the canvas about the view centre before the normal drawing runs.
 */
package com.pelrira.selfiefood.camera.infra.widget.rotatable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class RotatableButton extends Button {
	private int stateIndex = 0;
	RotationHelper rotation = new RotationHelper(this);

    public RotatableButton(Context context) {
        super(context);
    }
    
    public RotatableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Only a changed value triggers refreshDrawableState, which rebuilds the state through
     * onCreateDrawableState.
     */
    public void setStateIdx(int paramInt) {
        if (stateIndex != paramInt) {
            stateIndex = paramInt;
            refreshDrawableState();
        }
    }
    
	public void setOrientation(int degree, boolean animation) {
      rotation.setOrientation(degree, animation);
  	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		final float centerX = getMeasuredWidth() / 2.0f;
		final float centerY = getMeasuredHeight() / 2.0f;
		final float currentAngle = rotation.getCurrentAngle();

		canvas.rotate(-currentAngle, centerX, centerY);

		super.onDraw(canvas);
	}
	    
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves room in the state array for the merged value; a stateIndex of zero or less adds
        // nothing.
        extraSpace += 2;
        int[] drawableState = super.onCreateDrawableState(extraSpace);
        if (stateIndex > 0) {
            mergeDrawableStates(drawableState, new int[] { stateIndex });
        }
        return drawableState;
    }
}
