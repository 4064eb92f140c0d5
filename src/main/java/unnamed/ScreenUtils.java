/*
 * Screen dimensions: pixel width and height from the application's display metrics, cached on
 * first read, and the size of an activity's default display, measured on each call. setContext
 * must run before the cached getters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

import com.pelrira.selfiefood.camera.infra.model.Size;

public final class ScreenUtils {
	private static int cachedWidthPixels = -1, cachedHeightPixels = -1;
	private static Context appContext;

	public static void setContext(Context context) {
		appContext = context;
	}

	public static int getHeightPixels() {
		// -1 means not yet read. Once cached the value is kept, so a rotation after the first call
		// is not reflected.
		if (cachedHeightPixels < 0) {
			cachedHeightPixels = appContext.getResources().getDisplayMetrics().heightPixels;
		}
		return cachedHeightPixels;
	}

	public static int getWidthPixels() {
		if (cachedWidthPixels < 0) {
			cachedWidthPixels = appContext.getResources().getDisplayMetrics().widthPixels;
		}
		return cachedWidthPixels;
	}

	/**
	 * Not cached, so the result follows the current orientation.
	 */
	public static Size getScreenSize(final Activity activity) {
	  final Display display = activity.getWindowManager().getDefaultDisplay();
	  final Point outPoint = new Point();
	  display.getSize(outPoint);
	  return new Size(outPoint.x, outPoint.y);
	}
}
