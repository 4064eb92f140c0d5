/*
 * Clips the bitmap to a circle. An offscreen layer first gets an opaque circle, then the bitmap is
 * drawn through drawMatrix with SRC_IN, so only pixels inside the circle remain. BitmapLayout
 * builds the matrix from the bitmap and viewBounds, both when a bitmap is set and when the size
 * changes.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.BitmapLayout;

/**
 * Draw a circle shape on the bitmap
 */
public class CircleImageView extends AppCompatImageView {

    Paint bitmapPaint;
    Paint circlePaint;

    /**
     * Only right and bottom are ever set, so both rectangles span from the origin to the view
     * size.
     */
    Rect viewBounds = new Rect();
    RectF layerBounds = new RectF();

    Bitmap bitmap;
    Matrix drawMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapPaint.setColor(0xffff0000);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewBounds.right = w;
        viewBounds.bottom = h;
        layerBounds.right = w;
        layerBounds.bottom = h;
        if (bitmap != null) {
            BitmapLayout.setCenterCropMatrix(drawMatrix, bitmap, viewBounds);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        // The matrix is computed here and again whenever the view size changes.
        BitmapLayout.setCenterCropMatrix(drawMatrix, bitmap, viewBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // Returning early keeps a recycled bitmap out of drawBitmap, which would throw. onDraw
        // never calls super, so images set through setters other than setImageBitmap are not
        // drawn.
        if(bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int saved = canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
        // The radius is half the width, and integer division rounds odd sizes down. At 200x100 the
        // center is (100,50) and the radius is 100, so the layer clips the circle to the whole
        // rectangle minus its four corners.
        canvas.drawCircle(viewBounds.right/2, viewBounds.bottom/2, viewBounds.width()/2, circlePaint);
        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
        canvas.restoreToCount(saved);
    }

}
