/*
 * Image view that can erase two equal bands from its drawn image, either top and bottom or left
 * and right, each sized as a fraction of the view. The ratios have getter and setter pairs, and
 * every set triggers a redraw, so the bands can be changed step by step. onSizeChanged keeps the
 * view bounds used to measure the bands.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PaddingAnimatableImageView extends AppCompatImageView
{
    /**
     * Each ratio is the fraction of the view's width (H) or height (V) cleared at each edge; zero
     * or below means no band.
     */
    private float paddingRatioH, paddingRatioV;
    private Rect rect = new Rect();
    private RectF tempRect = new RectF();
    /**
     * Its paint uses the CLEAR transfer mode, set in init, so drawing with it erases pixels
     * instead of painting them.
     */
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public PaddingAnimatableImageView(Context context)
    {
        super(context);
        init();
    }
    public PaddingAnimatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public PaddingAnimatableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * With both ratios at zero or below, the image is drawn normally without an offscreen layer.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        if(paddingRatioH <= 0 && paddingRatioV <= 0)
        {
            super.onDraw(canvas);
        }
        else
        {
            // draw into a layer and clear the padded bands on both sides
            final int save = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);

            // The vertical ratio wins: when both are positive, only the top and bottom bands are
            // cleared.
            if(paddingRatioV > 0)
            {
                // Example: height 1000 and ratio 0.1 give padding 100, clearing rows 0-100 and
                // 900-1000; a ratio of 0.5 clears the whole height.
                final int padding = (int) (paddingRatioV * rect.height());
                tempRect.set(rect.left, rect.top, rect.right, rect.top + padding);
                canvas.drawRect(tempRect, clearPaint);
                tempRect.set(rect.left, rect.bottom - padding, rect.right, rect.bottom);
                canvas.drawRect(tempRect, clearPaint);
            }
            else if(paddingRatioH > 0)
            {
                final int padding = (int) (paddingRatioH * rect.width());
                tempRect.set(rect.left, rect.top, rect.left + padding, rect.bottom);
                canvas.drawRect(tempRect, clearPaint);
                tempRect.set(rect.right - padding, rect.top, rect.right, rect.bottom);
                canvas.drawRect(tempRect, clearPaint);
            }

            // Restoring the layer composites the image, with its cleared bands, back onto the
            // canvas.
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change the rect is empty, so the bands have zero size.
        rect.set(0,0,w,h);
    }

    public float getPaddingRatioH()
    {
        return paddingRatioH;
    }

    public float getPaddingRatioV()
    {
        return paddingRatioV;
    }

    public void setPaddingRatioH(final float value)
    {
        paddingRatioH = value;
        invalidate();
    }

    public void setPaddingRatioV(final float value)
    {
        paddingRatioV = value;
        invalidate();
    }
}
