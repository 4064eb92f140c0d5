/*
 * Static queries about the device and the app: capability level, screen sides, package versions,
 * manufacturer, external storage and launcher shortcuts. setContext must be called before detect,
 * the screen-size getters, getVersionCode and addLauncherShortcut, since they read the stored
 * application context. detect computes a DeviceLevel from the texture size in DeviceInfoPrefs plus
 * low-RAM status and core count. isLowEnd instead reads the level already stored in
 * DeviceInfoPrefs. Screen sides are measured once and kept in static fields.
 */
package unnamed;

import com.pelrira.selfiefood.camera.R;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceInfo {
	/**
	 * -1 marks a side that has not been measured yet. The getters fill these lazily and never
	 * refresh them.
	 */
	private static int minScreenSide = -1, maxScreenSide = -1;
	private static Context appContext;

	/**
	 * Texture size assumed until the GL renderer reports the device's own.
	 */
	public static final int defaultMaxTextureSize = 2048;

	/**
	 * Capability level, stored by value in DeviceInfoPrefs; code names the level in geomark zip
	 * files, and the widths cap saved photos and camera picture sizes.
	 */
	public enum DeviceLevel {
		LOW(0, 1, 1600, 2048, 480),
		NORMAL(1, 2, 2560, 3264, 720),
		HIGH(2, 3, 4096, 4160, 1080);

		public final int value;
		public final int code;
		public final int photoWidth;
		public final int pictureMaxWidth;
		/** Width of a recorded video (the renderer's and the watermark's examples: 720, 1080). */
		public final int videoWidth;

		DeviceLevel(int value, int code, int photoWidth, int pictureMaxWidth, int videoWidth) {
			this.value = value;
			this.code = code;
			this.photoWidth = photoWidth;
			this.pictureMaxWidth = pictureMaxWidth;
			this.videoWidth = videoWidth;
		}

		/**
		 * Unknown values give NORMAL.
		 */
		public static DeviceLevel fromValue(int value) {
			for (DeviceLevel level : values()) {
				if (level.value == value) {
					return level;
				}
			}
			return NORMAL;
		}

		public boolean isHighEnd() {
			return this == HIGH;
		}

		/**
		 * Whether the heavier effects run at all; only LOW is left out.
		 */
		public boolean isSupported() {
			return this != LOW;
		}
	}

	/**
	 * LOW below a 4096 texture or on a low-RAM device, HIGH from 8192 with at least 8 cores,
	 * NORMAL otherwise.
	 */
	public static DeviceLevel detect() {
		final int maxTextureSize = DeviceInfoPrefs.getInstance().getMaxTextureSize();
		final ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		// A null ActivityManager counts as not low-RAM, so the texture size alone decides. For
		// example, a 4096 texture with 6 cores and normal RAM gives NORMAL, while 8192 with 8
		// cores gives HIGH.
		if (maxTextureSize < 4096 || (am != null && am.isLowRamDevice())) {
			return DeviceLevel.LOW;
		}
		if (maxTextureSize >= 8192 && Runtime.getRuntime().availableProcessors() >= 8) {
			return DeviceLevel.HIGH;
		}
		return DeviceLevel.NORMAL;
	}

	/**
	 * Reads the level stored in DeviceInfoPrefs rather than calling detect, so it reflects
	 * whatever level was last saved there.
	 */
	public static boolean isLowEnd() {
		return DeviceInfoPrefs.getInstance().getDeviceLevel() == DeviceLevel.LOW;
	}

	public static void setContext(Context context) {
		appContext = context;
	}

	/**
	 * Takes the shorter of the default display's width and height, so the value matches in either
	 * orientation, and caches it on the first call.
	 */
	public static int getMinScreenSize() {
		if (minScreenSide < 0) {
			final WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			final Point size = new Point();
			display.getSize(size);
			minScreenSide = Math.min(size.x, size.y);
		}
		return minScreenSide;
	}

	/**
	 * Returns the longer side of the default display, measured once and cached like
	 * getMinScreenSize.
	 */
	public static int getMaxScreenSize() {
		if (maxScreenSide < 0 && maxScreenSide < 0) {
			final WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			final Point size = new Point();
			display.getSize(size);
			maxScreenSide = Math.max(size.x, size.y);
		}
		return maxScreenSide;
	}

  // The second argument is not used; an empty string is returned on failure.
  public static String getVersionName(final Context context, String ignored) {
    // Uses the passed context rather than the stored one, so it works before setContext.
    final String packageName = context.getPackageName();
    final PackageManager pm = context.getPackageManager();
    String version = "";

    try {
    	final PackageInfo pi = pm.getPackageInfo(packageName, 0);
    	version = pi.versionName;
    } catch (Exception e) {
      e.printStackTrace();
	}

    return version;
  }

  /**
   * Reads the stored application context and returns 0 when the package lookup fails.
   */
  public static int getVersionCode() {
    final PackageManager pm = appContext.getPackageManager();
    final String packageName = appContext.getPackageName();
    int version = 0;

    try {
    	final PackageInfo pi = pm.getPackageInfo(packageName, 0);
    	version = pi.versionCode;
    } catch (Exception e) {
	}

    return version;
  }

  /** vivo devices keep their own media folder (the SANGJI save route). */
  public static boolean isSangjiDevice() {
    return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isMeizuDevice() {
    return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /**
   * Only MEDIA_MOUNTED counts, so a read-only mount returns false.
   */
  public static boolean isExternalStorageAvailable() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * True only when storage is mounted and the public DCIM folder already exists as a directory;
   * nothing is created here.
   */
  public static boolean isDcimAvailable() {
    return isExternalStorageAvailable()
        && Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).isDirectory();
  }

  /**
   * Probes the package by requesting its info. NameNotFoundException is the only failure caught,
   * and it means the package is not installed.
   */
  public static boolean isPackageInstalled(final Context context, String packageName) {
    final PackageManager packageManager = context.getPackageManager();
    boolean installed;

    try {
    	packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    	installed = true;
    } catch (PackageManager.NameNotFoundException e) {
    	installed = false;
    }

    return installed;
  }

  /**
   * Returns free space on primary external storage in MiB, or 0 when the storage is not mounted.
   */
  @SuppressWarnings("deprecation")
  public static float getAvailableStorageMb() {
  	float megabytesAvailable;
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    	megabytesAvailable = 0;
    } else {
    	final StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
    	// API 19 and below lack the long getters, so there the int results are widened to long
    	// before multiplying and the byte count cannot overflow int. For example, 1,000,000 blocks
    	// of 4096 bytes is 4,096,000,000 bytes, or 3906.25 MiB.
    	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
    		final long blockSize = stat.getBlockSizeLong();
    		final long availableBlocks = stat.getAvailableBlocksLong();
    		final float megAvailable = (availableBlocks * blockSize) / (1024f*1024f);
    		megabytesAvailable = megAvailable;
    	}else{
    		final long blockSize = stat.getBlockSize();
    		final long availableBlocks = stat.getAvailableBlocks();
    		final float megAvailable = (availableBlocks * blockSize) / (1024f*1024f);
    		megabytesAvailable = megAvailable;
    	}
    }

    return megabytesAvailable;
  }

  /**
   * Broadcasts the install-shortcut action for the given activity's class, with the app icon and
   * the app name. Builds that are not REAL get ".beta" appended to the name.
   */
  public static void addLauncherShortcut(final Activity activity) {
    final Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
    launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    launcherIntent.setClassName(appContext, activity.getClass().getName());
    // NEW_TASK is needed because the launcher starts the intent from outside an activity.
    // RESET_TASK_IF_NEEDED makes an existing task come forward as a normal launcher tap would.
    launcherIntent.addFlags(
    	Intent.FLAG_ACTIVITY_NEW_TASK |
    	Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    );

    final Resources res = appContext.getResources();
    final String shortcutName = res.getString(R.string.app_name);
    final String result = BuildFlavor.buildType != BuildFlavor.BuildType.REAL
        ? shortcutName + ".beta"
        : shortcutName;

    final Intent intent = new Intent();
    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, result);

    intent.putExtra(
    	Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
    	Intent.ShortcutIconResource.fromContext(appContext, R.mipmap.ic_launcher)
    );

    // The "duplicate" extra set to false asks the launcher not to add a shortcut that is already
    // present.
    intent.putExtra("duplicate", false);
    intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
    appContext.sendBroadcast(intent);
  }

  /**
   * Toggles FLAG_KEEP_SCREEN_ON on this activity's window only, so the flag applies only while
   * that window is showing.
   */
  public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
  	if (keepScreenOn) {
    	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
    	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }
}
