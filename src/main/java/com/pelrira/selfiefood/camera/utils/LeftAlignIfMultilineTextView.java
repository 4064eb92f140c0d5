/*
 * A TextView that switches to left gravity at draw time when left alignment was requested or the
 * text spans more than one line; otherwise its gravity is left as set.
 */
package com.pelrira.selfiefood.camera.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LeftAlignIfMultilineTextView extends TextView {
	private boolean	leftAlign; 

	public LeftAlignIfMultilineTextView(Context context) {
		super(context);
		this.leftAlign = false;
	}

	public LeftAlignIfMultilineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.leftAlign = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Gravity is only ever set to left here and never restored, so clearing leftAlign later
		// does not undo it.
		if (leftAlign || getLineCount() > 1) {
			setGravity(Gravity.LEFT);
		}
		super.onDraw(canvas);
	}

	public void setLeftAlign(boolean leftAlign) {
		this.leftAlign = leftAlign;
	}
}
