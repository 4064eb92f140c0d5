/*
 * Static helpers for fitting a bitmap into a rectangle and for converting dp to pixels. setContext
 * must run first: it stores the context that dpToPx reads and caches the display's densityDpi. The
 * center-crop helpers scale the bitmap to cover the rect, and the center-inside helper scales it
 * to fit within the rect. Each picks its scaling axis by cross-multiplying widths and heights
 * rather than dividing out ratios.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class BitmapLayout {
	private static Context appContext;
	public static final PointF UNSET_POINT = new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
	private static int densityDpi;

	public static void setContext(Context context) {
		appContext = context;
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		densityDpi = metrics.densityDpi;
	}

	public static int getDensityDpi() {
		return densityDpi;
	}

	/**
	 * Rounds half up for positive values: 3 dp at density 2.625 gives 7.875 + 0.5, which truncates
	 * to 8 px.
	 */
	public static int dpToPx(float dp) {
		final float density = appContext.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * A null bitmap leaves an identity matrix. The translation is relative to the rect's own
	 * origin, because r.left and r.top are never added.
	 */
	public static void setCenterCropMatrix(Matrix m, Bitmap b, Rect r) {
		m.reset();
		if (b != null) {
			final int bw = b.getWidth();
			final int bh = b.getHeight();
			m.reset();
			final int rw = r.width();
			final int rh = r.height();
			float dx = 0f;
			float dy = 0f;
			final float s;
			// True when the bitmap is wider in aspect than the rect. A 200x100 bitmap in a 100x100
			// rect scales by 1 to match the height, and dx = (100 - 200) * 0.5 = -50 pushes the
			// overflow equally off both sides.
			if (bw * rh > rw * bh) {
				s = (float) rh / (float) bh;
				dx = (rw - (s * bw)) * 0.5f;
			} else {
				s = (float) rw / (float) bw;
				dy = (rh - (s * bh)) * 0.5f;
			}

			m.setScale(s, s);
			m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
		}
	}

	/**
	 * Returns the bitmap's scaled bounds, which extend past r on the cropped axis. A null bitmap
	 * returns r itself, not a copy.
	 */
	public static Rect centerCropRect(Bitmap b, Rect r) {
		final Rect result;

		if (b != null) {
			result = new Rect(r);
			final int bw = b.getWidth();
			final int bh = b.getHeight();
			final int rw = r.width();
			final int rh = r.height();
			if (bw * rh > rw * bh) {
				final float s = (float) rh / (float) bh;
				final float d = (rw - (s * bw)) * 0.5f;
				// Here d is negative, so both left and right move outward: 200x100 into
				// (0,0,100,100) gives left -50 and right 150. The compound assignment truncates
				// the float sum back to int.
				result.left += d;
				result.right -= d;
			} else {
				final float s = (float) rw / (float) bw;
				final float d = (rh - (s * bh)) * 0.5f;
				result.top += d;
				result.bottom -= d;
			}
		} else {
			result = r;
		}

		return result;
	}

	public static Rect centerInsideRect(Bitmap b, Rect r) {
		final Rect result;

		if (b != null) {
			final int bw = b.getWidth();
			final int bh = b.getHeight();

			result = new Rect(r);
			final int rw = r.width();
			final int rh = r.height();

			// This is the opposite test from center crop: a bitmap narrower in aspect fits to the
			// height and is inset horizontally. For example, 100x200 in (0,0,100,100) gives s =
			// 0.5 and d = 25, so left is 25 and right is 75.
			if (bw * rh < rw * bh) {
				final float s = (float) rh / (float) bh;
				final float d = (rw - (s * bw)) * 0.5f;
				result.left += d;
				result.right -= d;
			} else {
				final float s = (float) rw / (float) bw;
				final float d = (rh - (s * bh)) * 0.5f;
				result.top += d;
				result.bottom -= d;
			}
		} else {
			result = r;
		}

		return result;
	}
}
