/*
 * Loads an image from the configured resource path as a Drawable for popup notices. The bitmap is
 * decoded as if drawn for high density and scaled to the screen density. Nine-patch images are
 * wrapped as nine-patch drawables, and other bitmaps are scaled again by scaledDensity when the
 * app's targetSdkVersion is at least 4. A missing stream or a failed decode yields null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

public final class PopupImageLoader {
	public static final LogcatLogger logger = new LogcatLogger("PopupNotice");

	private static InputStream getResourceAsStream(String aFilePath) {
		String resourceFilePath = LineNoticeConfig.getResourcePath() + aFilePath;
		InputStream in = null;
		try {
			in = LineNoticeConfig.getResourceAsStream(resourceFilePath);
		} catch (Exception e) {
			logger.error("getResourceAsStream " + resourceFilePath, e);
		}
		return in;
	}

	public static Drawable loadDrawable(Context context, String aFilePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled set, decoding scales by screen dpi over DENSITY_HIGH (240). Example: on a
		// 480 dpi screen, a 100-pixel-wide image decodes 200 pixels wide.
		options.inDensity = DisplayMetrics.DENSITY_HIGH;
		options.inScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
		options.inTargetDensity = options.inScreenDensity;
		options.inDither = true;
		options.inScaled = true;

		InputStream is = getResourceAsStream(aFilePath);
		if (is == null) {
			return null;
		}
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeStream(is, null, options);
			is.close();
			if (bm == null) {
				return null;
			}
		} catch (Exception e) {
			logger.error("decodeStream ", e);
			return null;
		}
		byte[] chunk = bm.getNinePatchChunk();
		boolean isNinePatch = NinePatch.isNinePatchChunk(chunk);
		if (isNinePatch) {
			// Nine-patch images skip the second scaling and get empty padding.
			return new NinePatchDrawable(bm, chunk, new Rect(), null);
		} else {
			// If the package lookup fails, targetSdkVersion stays 0 and the extra scaling is
			// skipped.
			int targetSdkVersion = 0;
			try {
				targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
			} catch (PackageManager.NameNotFoundException e) {
				logger.error("NameNotFoundException ", e);
			}
			if (targetSdkVersion >= 4) {
				float scale = context.getResources().getDisplayMetrics().scaledDensity;
				// Adding 0.5 rounds to the nearest pixel. Example: 200 pixels with a scaledDensity
				// of 3.0 becomes 600.
				bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * scale + 0.5f), (int) (bm.getHeight() * scale + 0.5f), true);
			}
			BitmapDrawable d = new BitmapDrawable(bm);
			return d;
		}
	}
}
