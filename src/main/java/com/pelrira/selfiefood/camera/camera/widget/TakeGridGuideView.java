/*
 * Draws a rule-of-thirds guide, two horizontal and two vertical white hairlines (the Paint keeps
 * its default zero stroke width) splitting the view into a 3x3 grid.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TakeGridGuideView extends View {

    private Paint gridPaint;

    public TakeGridGuideView(Context context) {
        super(context);
        init();
    }

    public TakeGridGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TakeGridGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        gridPaint = new Paint();
        gridPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Multiplication comes before the integer division, which truncates: a height of 1000 puts
        // the lines at 333 and 666.
        canvas.drawLine(0, height * 1 / 3, width, height * 1 / 3, gridPaint);
        canvas.drawLine(0, height * 2 / 3, width, height * 2 / 3, gridPaint);
        canvas.drawLine(width * 1 / 3, 0, width * 1 / 3, height, gridPaint);
        canvas.drawLine(width * 2 / 3, 0, width * 2 / 3, height, gridPaint);
    }

}
