/*
 * Crops JPEG bytes into a file, rounding the crop offsets to multiples of 16 pixels. It uses the
 * native routine when JpegTurbo reports the library as loaded, and otherwise decodes, redraws and
 * re-encodes the image through Android Bitmap APIs. When both requested offsets are zero, the
 * bytes are written unchanged. JpegTurbo.loadLibrary runs when the class initializes, before
 * nativeCropFromBytes can be reached. Failures are logged and reported as false rather than
 * thrown.
 */
package com.linecorp.android.common.jpegturbo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.DebugConfig;
import unnamed.Logger;
import unnamed.TimeLogger;

public class JpegTurboTran {
    protected static final Logger LOG = new Logger("njapp_native");

    static {
        JpegTurbo.loadLibrary();
    }

    /**
     * This is the block size that offsets are snapped to. It is a float so that the division in
     * getNearestCropableOffset is not integer division.
     */
    static final float CROPABLE_UNIT_PIXELS = 16;

    public native static boolean nativeCropFromBytes(byte[] src, String dest, int w, int h, int x, int y);

    /**
     * 가로와 세로 오프셋이 모두 0일 때는 바로 스트림 출력
     */
    public static boolean cropSafely(final byte[] imageBytes,
            final String filePath, final int w, final int h, final int x,
            final int y) {
        TimeLogger sw = new TimeLogger(LOG);
        int nearestX = 0;
        int nearestY = 0;
        try {
            nearestX = JpegTurboTran.getNearestCropableOffset(x);
            nearestY = JpegTurboTran.getNearestCropableOffset(y);
            // The test uses the raw offsets, so x=4, y=3 round to 0, 0 but still take a cropping
            // path instead of the direct write.
            if (x == 0 && y == 0) {
                File f = new File(filePath);
                FileOutputStream fileStream = null;
                try {
                    fileStream = new FileOutputStream(f);
                    fileStream.write(imageBytes);
                    // w and h are ignored on this path, so the whole source is written even when
                    // it is larger than the requested crop.
                    return true;
                } finally {
                    if (fileStream != null) {
                        try {
                            fileStream.close();
                        } catch (IOException e) {
                            LOG.warn(e);
                        }
                    }
                }
            } else if (!JpegTurbo.isLoaded()) {
                return runAndroidCrop(imageBytes, filePath, w, h, nearestX,
                        nearestY);
            }
            // Throwable is caught below, rather than only Exception, so Errors raised on this path
            // also end in a logged false return.
            return JpegTurboTran.nativeCropFromBytes(imageBytes, filePath, w, h,
                    nearestX, nearestY);
        } catch (Throwable e) {
            LOG.warn(e);
        } finally {
            if (DebugConfig.isDebug()) {
                // The debug line shows each rounded offset with the requested offset in
                // parentheses.
                sw.logElapsed(String.format("cropFromBytes (%d, %d, %d(%d), %d(%d))",
                        w, h, nearestX, x, nearestY, y));
            }
        }
        return false;
    }

    public static boolean runAndroidCrop(final byte[] src, final String dest,
            final int w, final int h, final int x, final int y) {
        boolean result = false;
        try {
            Bitmap bitmap = BitmapDensity.applyDensity(BitmapFactory
                    .decodeByteArray(src, 0, src.length));
            Bitmap cropped = cropBitmap(w, h, x, y, bitmap);
            result = compressToJpeg(dest, cropped);
        } catch (Exception e) {
            // Any exception from decoding, drawing or writing makes this return false.
            LOG.warn(e);
        }
        return result;
    }

    private static Bitmap cropBitmap(final int w, final int h, final int x,
            final int y, Bitmap origin) {
        // RGB_565 stores two bytes per pixel and has no alpha channel, which JPEG output cannot
        // hold anyway.
        Bitmap cropped = BitmapDensity.applyDensity(Bitmap.createBitmap(w, h,
                Bitmap.Config.RGB_565));

        // Maps the w by h source region starting at (x, y) onto the whole target at the same
        // scale.
        Rect from = new Rect(x, y, x + w, y + h);
        Rect to = new Rect(0, 0, w, h);
        Canvas c = new Canvas(cropped);
        c.drawBitmap(origin, from, to, null);
        return cropped;
    }

    private static boolean compressToJpeg(final String dest, Bitmap cropped)
            throws FileNotFoundException {
        File f = new File(dest);
        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(f);
            // Quality is 90 on the 0 to 100 scale. The finally block closes the stream whatever
            // compress returns or throws.
            return cropped
                    .compress(Bitmap.CompressFormat.JPEG, 90, fileStream);
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }
    }

    /**
     * 가장 가까운 16의 배수로 반올림한 오프셋
     */
    static int getNearestCropableOffset(int offset) {
        // For example, 40 gives 2.5, which rounds to 3, giving 48. 23 gives 1.4375, which rounds
        // to 1, giving 16. -8 gives -0.5, which Math.round takes up to 0, giving 0.
        return (int) (Math.round((float) offset / CROPABLE_UNIT_PIXELS) * CROPABLE_UNIT_PIXELS);
    }
}
