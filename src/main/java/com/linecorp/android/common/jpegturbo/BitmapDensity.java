/*
 * Sets a bitmap's density in place to the value from BitmapLayout.getDensityDpi() and returns the
 * same object; null input returns null.
 */
package com.linecorp.android.common.jpegturbo;

import android.graphics.Bitmap;

import unnamed.BitmapLayout;

public final class BitmapDensity {

    public static Bitmap applyDensity(final Bitmap bitmap) {
        Bitmap result = bitmap;
        if (bitmap == null) {
            result = null;
        } else {
            result.setDensity(BitmapLayout.getDensityDpi());
        }
        return result;
    }

}
