/*
 * Draws an animated sprite-sheet watermark in the view's bottom-right corner, scaled to the video
 * width. setWatermark stores the WatermarkType, derives a scale from a 720-pixel reference width,
 * loads the bitmap and requests layout, where onLayout fits the bounds to one scaled frame.
 * setDuration chooses between a static last frame and an animation that starts ANIMATION_DURATION
 * before the end. In animated mode, onDraw reads the AnimationTimer, asks the type for that
 * frame's matrix and reposts itself, so a timer must be set with setOnAnimationTimer before
 * drawing.
 */
package com.pelrira.selfiefood.camera.camera.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelrira.selfiefood.camera.camera.record.model.WatermarkType;

import unnamed.WatermarkLoader;

public class WatermarkAnimationView extends View {
    /**
     * Delay in ms between animated redraws, about 33 redraws a second.
     */
    private final int frameDelay = 30;

    /**
     * Timer value at which frame 0 is shown; it stays 0 unless setDuration sets it.
     */
    private long animationStart;

    private RectF bounds = new RectF();
    private Paint paint = new Paint();
    private float scale = 1.0f;
    private Bitmap watermark;
    private WatermarkType watermarkType = WatermarkType.NONE;
    private Matrix matrix;
    /**
     * When true, only the last sprite frame is drawn and no further redraws are posted.
     */
    private boolean staticMode;

    public WatermarkAnimationView(final Context context) {
        super(context);
        init();
    }

    public WatermarkAnimationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatermarkAnimationView(final Context context, final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Layout-editor preview only: a translucent fill and a label mark where the view sits.
        if (isInEditMode()) {
            Paint debugPaint = new Paint();
            debugPaint.setTextSize(30);
            debugPaint.setColor(Color.BLACK);
            canvas.drawColor(Color.parseColor("#80FFFFFF"));
            canvas.drawText("Watermark Animation View", 15, 45, debugPaint);
        }

        if (watermarkType == WatermarkType.NONE) return;

        canvas.save();

        // Static mode uses the final frame; otherwise the frame comes from how far the timer is
        // past animationStart.
        if (staticMode) {
            matrix = watermarkType.getEndMatrix(scale);
        } else {
            final long now = animationTimer.getElapsedMillis();
            final long foreDiff = now - animationStart;
            // The timer has not reached the start yet, so nothing is drawn and the view polls
            // again after frameDelay.
            if (foreDiff < 0) {
                postInvalidateDelayed(frameDelay);
                return;
            } else {
                matrix = watermarkType.getMatrixAt(foreDiff, scale);
            }
        }

        // The type's matrix puts the chosen cell at the origin; shifting by the bounds corner
        // moves it into the bottom-right area.
        matrix.postTranslate(bounds.left, bounds.top);
        // Clipping to one frame's bounds hides the neighbouring cells of the sprite sheet.
        canvas.clipRect(bounds);
        canvas.drawBitmap(watermark, matrix, paint);

        // Only animated mode keeps the redraw loop going; static mode draws once per invalidation.
        if (!staticMode) {
            postInvalidateDelayed(frameDelay);
        }
        canvas.restore();
    }

    /**
     * Durations shorter than ANIMATION_DURATION show the end frame. Otherwise the animation starts
     * that long before the end: for 5000 ms, animationStart is 3000, so at timer 3500 the frame is
     * min(29, 30*500/1000) = 15.
     */
    public void setDuration(long duration) {
        final long diff = duration - WatermarkType.ANIMATION_DURATION;
        if (diff < 0) {
            staticMode = true;
        } else {
            this.animationStart = diff;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (watermarkType == WatermarkType.NONE) return;
        // The frame box sits flush with the right and bottom edges. With scale 1.5, TYPE1's 130x90
        // cell becomes 195x135.
        final float w = watermarkType.getWidth() * scale;
        final float h = watermarkType.getHeight() * scale;
        final float x = getWidth() - w;
        final float y = getHeight() - h;
        bounds.set(x, y, x + w, y + h);
    }

    public void setWatermark(final WatermarkType watermarkType, final float videoWidth) {
        this.watermarkType = watermarkType;
        // The scale is relative to 720-pixel-wide video: a 1080-pixel-wide video gives 1.5.
        // requestLayout lets onLayout recompute the bounds for the new type and scale.
        scale = videoWidth / 720f;
        this.watermark = WatermarkLoader.loadBitmap(watermarkType);
        requestLayout();
        invalidate();
    }

    private AnimationTimer animationTimer;

    public void setOnAnimationTimer(final AnimationTimer animationTimer) {
        this.animationTimer = animationTimer;
    }

    public interface AnimationTimer {
        long getElapsedMillis();

        /**
         * Because animationStart is never negative, -1 minus it is always below zero, so onDraw
         * only keeps polling.
         */
        AnimationTimer NULL_TIMER = new NullAnimationTimer();
    }
}
