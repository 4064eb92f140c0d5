/*
 * Chooses one of three layouts for the strip below a 4:3 preview from the screen height left over,
 * and caches both the choice and that height in statics. detectPreviewType must run first:
 * getPreviewHeight dereferences previewType, and getPreviewWidth with no type set falls into the
 * fixed-width branch. The cache is never cleared, so later screen changes are not picked up.
 */
package com.pelrira.selfiefood.camera.camera.model;

import android.view.Gravity;

import unnamed.BitmapLayout;
import unnamed.ScreenUtils;

public enum CameraMode {

    TYPE_A(0.5f, 0.5f, Gravity.CENTER),
    TYPE_B(1f, 1f, Gravity.CENTER),
    TYPE_C(1f, 1f, Gravity.CENTER);

    private CameraMode(float scaleX, float scaleY, int gravity) {
        this.scaleX  = scaleX;
        this.scaleY = scaleY;
        this.gravity = gravity;
    }

    private static CameraMode previewType;
    private static int previewSize;

    private float scaleX;
    private float scaleY;
    private int gravity;

    public static int getPreviewWidth() {
        // Only TYPE_A scales the width by previewSize, so previewSize 900 gives 450. TYPE_B and
        // TYPE_C use the fixed dp width.
        return previewType != TYPE_A ? BitmapLayout.dpToPx(75) : (int)(previewType.scaleX * previewSize);
    }
    public static int getPreviewHeight() {
        return (int)(previewType.scaleY * previewSize);
    }

    public static CameraMode detectPreviewType() {
        // computed once from the space left below a 4:3 preview, then cached
        if(CameraMode.previewType == null) {
            int screenWidth = ScreenUtils.getWidthPixels();
            int screenHeight = ScreenUtils.getHeightPixels();
            // Integer arithmetic: a 1080-pixel-wide screen gives 1440, and a 2340-pixel-tall one
            // leaves previewSize 900.
            int previewHeight = screenWidth * 4 / 3;
            previewSize = screenHeight - previewHeight;

            int minPreviewAreaType1 = BitmapLayout.dpToPx(140);
            int minPreviewAreaType2 = BitmapLayout.dpToPx(91);

            if(previewSize >= minPreviewAreaType1) {
                CameraMode.previewType = TYPE_A;
            }
            else if(previewSize <= minPreviewAreaType2) {
                CameraMode.previewType = TYPE_C;
                // Raises the size to the lower threshold, so TYPE_C's height never drops below it,
                // even when the space left over is smaller or negative.
                previewSize = minPreviewAreaType2;
            }
            else {
                CameraMode.previewType = TYPE_B;
            }
        }
        return CameraMode.previewType;
    }

    public static int getBottomBarHeight() {
        return BitmapLayout.dpToPx(100);
    }
}
