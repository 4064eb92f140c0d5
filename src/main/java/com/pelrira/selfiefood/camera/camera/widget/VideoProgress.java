/*
 * A progress bar that paints its own look: a translucent white background over the whole view and
 * an opaque red bar from the left edge, sized to the progress/max share of the view width and the
 * height set in onSizeChanged.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VideoProgress extends ProgressBar {

    Paint barPaint = new Paint();

    Rect fullRect = new Rect();

    Rect progressRect = new Rect();

    public VideoProgress(Context context) {
        super(context);
        init();
    }

    public VideoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        barPaint.setColor(0xFFFF0000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads only the bottom of this rect, which is the view height.
        fullRect.set(0, 0, w*3/(60*1000), h);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawColor(0xAAFFFFFF);
        int max = getMax();
        int progress = getProgress();
        // Integer math, multiplied before dividing: progress 30 of max 60 on a 720 px view gives
        // 360; max must be above 0, because integer division by zero throws.
        int xHit = progress*getWidth()/max;
        progressRect.set(0, 0, xHit, fullRect.bottom);
        canvas.drawRect(progressRect, barPaint);
    }
}
