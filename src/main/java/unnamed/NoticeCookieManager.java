/*
 * Holds a lazily fetched WebView CookieManager and drives the legacy CookieSyncManager. setCookies
 * writes each key and value as a secure cookie for a domain, then syncs. getCookieSyncManager
 * creates the sync singleton on demand, but on SDK below 16 only after the webview cache database
 * opens. releaseCookieManager clears the cached instance so the next setCookies fetches it again.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Map;

@SuppressWarnings("deprecation")
public final class NoticeCookieManager {

	public static void releaseCookieManager() {
		if (cookieManager != null) {
			cookieManager.removeExpiredCookie();
		}

		cookieManager = null;
	}

	public static boolean createCookieSyncManager(Context context) {
		if (!isWebViewCorrupt(context)) {
			try {
				CookieSyncManager.createInstance(context);
				return true;
			} catch (Exception e) {
				LineNoticeLog.logger.error(
						"createCookieSyncManager createInstance", e);
			}
		}

		return false;
	}

	public static CookieSyncManager getCookieSyncManager() {
		CookieSyncManager csm = null;

		// getInstance throws if createInstance was never called. The catch creates the instance
		// once and retries, and returns null if creation is refused or fails.
		try {
			csm = CookieSyncManager.getInstance();
		} catch (Exception e) {
			if (createCookieSyncManager(LineNoticeConfig.getContext())) {
				csm = CookieSyncManager.getInstance();
			}
		}

		return csm;
	}

	private static CookieManager cookieManager;

	public static void setCookies(String domain, Map<String, String> keyValues) {
		if (cookieManager == null) {
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
		}

		for (String key : keyValues.keySet()) {
			String cookie = key + "=" + keyValues.get(key);
			// Example: LANUSERINFO with value v becomes "LANUSERINFO=v; secure", so WebView sends
			// it only over https. Values are not escaped here.
			cookieManager.setCookie(domain, cookie + "; secure");
		}

		CookieSyncManager csm = getCookieSyncManager();
		if (csm != null) {
			csm.sync();
		}
	}

	/**
	 * Only below SDK 16, a failure to open "webviewCache.db", or a null result, counts as corrupt.
	 * Newer SDKs always return false.
	 */
	private static boolean isWebViewCorrupt(Context context) {
		if (Build.VERSION.SDK_INT < 16) {
			try {
				SQLiteDatabase db = context.openOrCreateDatabase(
						"webviewCache.db", 0, null);
				if (db != null) {
					db.close();
					return false;
				}
			} catch (Throwable e) {
				LineNoticeLog.logger.error(
						"NoticeCookieManager isWebViewProbablyCorrupt", e);
			}

			return true;
		} else {
			return false;
		}
	}
}
