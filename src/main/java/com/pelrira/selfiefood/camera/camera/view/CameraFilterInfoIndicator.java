/*
 * Draws a row of dots centred in the view, with the current item's dot opaque white and the rest
 * translucent. setItemCount only stores the count and does not redraw, while setCurrentItem
 * triggers a redraw.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BitmapLayout;

// 현재 항목을 점으로 표시하는 인디케이터
public class CameraFilterInfoIndicator extends View {

    /**
     * Recomputed on every onDraw from itemCount, dotRadius and dotSpacing.
     */
    float totalWidth = 0;

    float dotSpacing;
    float dotRadius;
    Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int itemCount = 0;
    private int currentIndex = 0;

    public CameraFilterInfoIndicator(Context context) {
        super(context);
        init();
    }

    public CameraFilterInfoIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraFilterInfoIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Radius 3 dp and spacing 6 dp, so each dot advances 12 dp: 2 × 3 for the diameter plus 6 for
     * the gap.
     */
    private void init() {
        dotRadius = BitmapLayout.dpToPx(3.0F);
        dotSpacing = BitmapLayout.dpToPx(6.0F);
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x55FFFFFF);
    }

    /**
     * Does not call invalidate, so the new count appears on the next redraw, for example the one
     * from setCurrentItem.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setCurrentItem(int index) {
        currentIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: 5 items give 5 × 6 dp + 4 × 6 dp = 54 dp, and startX then centres that width in
        // the view.
        totalWidth = itemCount * dotRadius * 2 + (itemCount - 1) * dotSpacing;
        float startX = (getWidth() - totalWidth) / 2;

        for (int i = 0; i < itemCount; i++) {
            float x = startX + i * (dotRadius * 2 + dotSpacing);
            float y = getHeight() / 2;

            // Only one dot uses activePaint; if currentIndex is outside 0..itemCount-1, every dot
            // is drawn inactive.
            if (i == currentIndex) {
                canvas.drawCircle(x, y, dotRadius, activePaint);
            } else {
                canvas.drawCircle(x, y, dotRadius, inactivePaint);
            }
        }
    }
}
