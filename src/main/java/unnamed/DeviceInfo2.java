/*
 * Caches the device model, OS release string, app version name and a fixed module version in
 * volatile static fields. init fills all four eagerly, and each getter reloads its own value
 * lazily when the cache is still empty. NoticeCookieUtil reads these getters when it builds the
 * user-info cookie.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class DeviceInfo2 {
	private volatile static String deviceModel = "";
	private volatile static String platformVer = "";
	private volatile static String appVer = "";
	private volatile static String moduleVer = "";
	private final static LogcatLogger logger = LineNoticeLog.logger;

	public static void init() {
		loadAppVer();
		loadPlatformVer();
		loadDeviceModel();
		moduleVer = "1.2.0";
	}

	public static String getAppVer() {
		if (StringUtil.isEmpty(appVer) || appVer.equals("0.0.0.0")) {
			loadAppVer();
		}
		return appVer;
	}

	/**
	 * Reads versionName of the app's own package through the LineNoticeConfig context. Any failure
	 * stores the fallback and logs the error, including a context that throws, a null context (its
	 * NullPointerException lands in the generic catch) or a missing package.
	 */
	private static void loadAppVer() {
		String version = "0.0.0.0";

		Context context = null;
		try {
			context = LineNoticeConfig.getContext();
		} catch (Exception e) {
			setAppVer(version);
			logger.error("setAppVer", e);
			return;
		}

		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			setAppVer(pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			setAppVer(version);
			logger.error("setAppVer", e);
		} catch (Exception e) {
			setAppVer(version);
			logger.error("setAppVer", e);
		}
	}

	private static void setAppVer(String ver) {
		appVer = ver;
		logger.debug("setAppVer : " + appVer);
	}

	public static String getModuleVer() {
		// moduleVer is the constant "1.2.0", so this refill only matters when the getter is called
		// before init.
		if (StringUtil.isEmpty(moduleVer)) {
			moduleVer = "1.2.0";
		}
		return moduleVer;
	}

	public static String getPlatformVer() {
		if (StringUtil.isEmpty(platformVer)) {
			loadPlatformVer();
		}
		return platformVer;
	}

	private static void loadPlatformVer() {
		platformVer = android.os.Build.VERSION.RELEASE;
		logger.debug("setPlatfromVer : " + platformVer);
	}

	public static String getDeviceModel() {
		if (StringUtil.isEmpty(deviceModel)) {
			loadDeviceModel();
		}
		return deviceModel;
	}

	private static void loadDeviceModel() {
		deviceModel = android.os.Build.MODEL;
		logger.debug("setDevice : " + deviceModel);
	}
}
