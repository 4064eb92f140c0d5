/*
 * Downscales bitmaps with filtering, reducing by at most half per step, so a large reduction goes
 * through several halvings.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapScaler {
  private static final Logger LOG = new Logger("ImageUtils");

  public static Bitmap scaleBitmap(Bitmap bitmap, float scale) throws Exception, Error {
    Bitmap resized = bitmap;

    // A scale of exactly 1 returns the input instance untouched.
    if (scale != 1.0f) {
      // Each pass halves the image and doubles the remaining scale, so 0.2 becomes halve, halve,
      // then 0.8. The input is recycled in the first pass, so callers must not use it after asking
      // for a scale below 0.5.
      while (scale < 0.5f) {
        resized = resizeBitmap(bitmap, 0.5f);
        bitmap.recycle();
        bitmap = resized;
        scale /= 0.5f;
      }

      resized = resizeBitmap(bitmap, scale);
    }

    return resized;
  }

  private static Bitmap resizeBitmap(final Bitmap bitmap, final float scale) throws Exception, Error {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    float sx = scale;
    float sy = scale;
    // Sizes are rounded and clamped to at least one pixel, so 3x1 at 0.25 gives 1x1.
    int nw = Math.round(w * sx);
    w = Math.max(nw, 1);
    int nh = Math.round(h * sy);
    h = Math.max(nh, 1);
    return Bitmap.createScaledBitmap(bitmap, w, h, true);
  }
}
