/*
 * Shadows YuvImage.compressToJpeg for Robolectric: each pixel of the requested rectangle of an
 * NV21 frame becomes an opaque ARGB pixel, and the resulting Bitmap is JPEG-compressed to the
 * stream at the given quality. Any other YUV format returns false and writes nothing.
 */
package com.pelrira.selfiefood.camera.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for YuvImage's native JPEG encoder (Robolectric has none): an NV21 preview frame, as
 * the camera device hands it over, is turned into RGB and written as a JPEG.
 */
@Implements(YuvImage.class)
public class ShadowYuvImageJpeg {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        if (image.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] data = image.getYuvData();
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                int luma = (data[y * width + x] & 0xff) - 16;
                // NV21 holds a width×height luma plane first, then interleaved V/U pairs at half
                // resolution both ways, one row of pairs per two luma rows; for width 640 and
                // height 480, pixel (5, 3) reads its pair at 307200 + 640 + 4.
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                // The offsets of 16 and 128 above, with these factors, are the BT.601
                // limited-range conversion; clamp rounds each channel into 0..255.
                int r = clamp(1.164f * luma + 1.596f * v);
                int g = clamp(1.164f * luma - 0.813f * v - 0.391f * u);
                int b = clamp(1.164f * luma + 2.018f * u);
                pixels[(y - rect.top) * rect.width() + (x - rect.left)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
