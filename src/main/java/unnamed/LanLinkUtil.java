/*
 * Routes URLs to the right handler. Plain http and https links go to an external browser, market
 * links go to the store app, and LAN-scheme links are parsed into a command host and query, then
 * sent to the browser, to a notice board or to the app listener. WebView loads are limited to
 * https on whitelisted hosts, and a LANUSERINFO cookie is set first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.notice.board.BoardWhitelist;
import jp.quatenex.common.android.notice.board.NoticeBoard;

public final class LanLinkUtil {

	public static String lanScheme = "LAN";
	public static String marketScheme = "market";
	public static String browserScheme = "browser";
	public static String userInfoCommand = "lanuserinfo";
	public static String closeCommand = "close";
	public static String boardCommand = "board";

	private static LogcatLogger logger = new LogcatLogger("LAN-LanLinkUtil");

	/**
	 * Returns true whenever the scheme is http or https. startBrowser swallows failures, so true
	 * means a start was attempted, not that an activity opened.
	 */
	public static boolean openWebUrl(Context context, String url) {
		boolean isOpened = false;

		if (StringUtil.isEmpty(url)) {
			return isOpened;
		}

		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		boolean isHttpOrHttps = false;
		if (scheme != null
				&& (scheme.equalsIgnoreCase("http") || scheme
						.equalsIgnoreCase("https"))) {
			isHttpOrHttps = true;
		}

		if (isHttpOrHttps) {
			startBrowser(context, uri);
			isOpened = true;
		}

		return isOpened;
	}

	/**
	 * The result reports only whether the URL uses the LAN scheme. Once the scheme matches it is
	 * true, even when parsing fails, the query is empty, or a board query has more than two parts
	 * and nothing happens.
	 */
	public static boolean handleLanScheme(Context context, String url) {
		boolean result = false;

		if (StringUtil.isEmpty(url)) {
			return result;
		}

		Uri uri = Uri.parse(url);
		boolean isLanScheme = LanLinkUtil.isLanScheme(uri);
		if (!isLanScheme) {
			return result;
		} else {
			result = true;
		}

		SchemePair lanSchmePair = LanLinkUtil.parseLanScheme(url);
		if (lanSchmePair == null) {
			logger.debug("LanSchmePair null url:" + url);
			return result;
		}

		if (LanLinkUtil.isBrowserCommand(lanSchmePair.host)) {
			sendToBrowser(context, lanSchmePair.query);
			return result;
		}

		// board
		if (LanLinkUtil.boardCommand.equalsIgnoreCase(lanSchmePair.host)) {
			String query = lanSchmePair.query;
			if (StringUtil.isEmpty(query)) {
				logger.debug("query is null.");
				return result;
			}

			// Example: query "g1&t9" splits into ["g1", "t9"] and opens topic t9 of board g1;
			// three or more parts are ignored.
			String[] qs = query.split("&");

			if (qs.length == 1) {
				// lan://board?gid
				NoticeBoard.openBoard(qs[0]);
			} else if (qs.length == 2) {
				// lan://board?gid&topicid
				NoticeBoard.openTopic(qs[0], qs[1]);
			}

			return result;
		}

		// any other lan:// link is passed on to the listener
		String url2 = lanSchmePair.toUrl();
		LanLinkUtil.handleNotice(url2);

		return result;
	}

	public static boolean openMarket(Context context, String url) {
		boolean isOpened = false;

		if (StringUtil.isEmpty(url)) {
			return isOpened;
		}

		// Store links are opened only for the "googleplay" market code. Any other code returns
		// false so the caller can fall back.
		String mc = LineNoticeConfig.getMarketCode();

		if ("googleplay".equalsIgnoreCase(mc)) {
			Uri uri = Uri.parse(url);

			String scheme = uri.getScheme();
			boolean isMarket = false;
			if (scheme != null && scheme.equalsIgnoreCase(marketScheme)) {
				isMarket = true;
			}

			// The store app must be present, because an Intent bound by setPackage to an absent
			// package finds no activity and startActivity would throw.
			if (isMarket && isMarketAppInstalled(context)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.android.vending"); // Google Play
				// FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context such as
				// the application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				isOpened = true;
			}
		}

		return isOpened;
	}

	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent. A null context
	 * also counts as not installed.
	 */
	private static boolean isMarketAppInstalled(Context context) {
		boolean isAppInstalled = false;
		if (context != null) {
			final PackageManager packageManager = context.getPackageManager();

			try {
				packageManager.getApplicationInfo("com.android.vending",
						PackageManager.GET_META_DATA);
				isAppInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				isAppInstalled = false;
			}
		}

		return isAppInstalled;
	}

	public static void sendToBrowser(Context context, String url) {
		logger.debug("sendToBrowser url:" + url);
		if (StringUtil.isEmpty(url)) {
			return;
		}

		final Uri uri = Uri.parse(url);
		startBrowser(context, uri);
	}

	/**
	 * Any exception, for example no activity able to view the URI, is logged and dropped, so
	 * callers get no failure signal.
	 */
	private static void startBrowser(Context context, final Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			logger.error("sendToBrowser error", e);
		}
	}

	/**
	 * Unlike startBrowser this sets no NEW_TASK flag, so the browser opens in the caller's task. A
	 * context that cannot start activities without the flag only produces a logged error.
	 */
	public static void sendToBrowserInCurrentTask(Context context, String url) {
		logger.debug("sendToBrowserInCurrentTask url:" + url);

		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			logger.error("sendToBrowserInCurrentTask error", e);
		}
	}

	/**
	 * With no listener configured, the link is only logged and otherwise dropped.
	 */
	public static void handleNotice(String url) {
		if (StringUtil.isEmpty(url)) {
			return;
		}

		if (LineNoticeConfig.getListener() != null) {
			LineNoticeConfig.getListener().onAppLink(url);
		} else {
			logger.debug("LineNoticeListener null");
		}
	}

	/**
	 * Loads only https URLs whose host equals one of the BoardWhitelist hosts, ignoring case.
	 * Other URLs return without loading. The cookie is set for that host before loadUrl so the
	 * first request already carries it.
	 */
	public static void loadUrlWithCookie(WebView webView, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if ("https".equalsIgnoreCase(scheme)) {
			String host = uri.getHost();
			boolean contain = false;
			if (!StringUtil.isEmpty(host)) {
				for (String wh : BoardWhitelist.getHosts()) {
					if (wh != null && wh.equalsIgnoreCase(host)) {
						contain = true;
						break;
					}
				}
			}

			if (!contain) {
				logger.debug("whitelist not contain " + url);
				return;
			}

			String domain = uri.getHost();
			String userInfoValue = NoticeCookieUtil.getLanUserInfo();

			Map<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("LANUSERINFO", userInfoValue);

			NoticeCookieManager.setCookies(domain, keyValues);
			logger.debug("setCookieNLoadUrl " + url);
			webView.loadUrl(url);
		} else {
			logger.debug("uri scheme is not https!!");
		}
	}

	public static boolean isHttp(Uri uri) {
		String scheme = uri.getScheme();

		if (scheme != null && scheme.equalsIgnoreCase("http")) {
			return true;
		}

		return false;
	}

	public static boolean isHttps(Uri uri) {
		String scheme = uri.getScheme();

		if (scheme != null && scheme.equalsIgnoreCase("https")) {
			return true;
		}

		return false;
	}

	public static boolean isPdf(Uri uri) {
		if (uri == null) {
			return false;
		}

		String path = uri.getPath();
		// Matches only a path ending in lowercase ".pdf". getPath excludes the query, so
		// "/a.pdf?x=1" matches but "/A.PDF" does not.
		if (path != null && path.endsWith(".pdf")) {
			return true;
		}

		return false;
	}

	public static boolean isMarket(Uri uri) {
		String scheme = uri.getScheme();

		if (scheme != null && scheme.equalsIgnoreCase("market")) {
			return true;
		}

		return false;
	}

	public static boolean isLanScheme(Uri uri) {
		String scheme = uri.getScheme();

		if (scheme != null && scheme.equalsIgnoreCase(lanScheme)) {
			return true;
		}

		return false;
	}

	public static boolean isBrowserCommand(String command) {

		if (browserScheme.equalsIgnoreCase(command)) {
			return true;
		}

		return false;
	}

	public static boolean isUserInfoCommand(String command) {

		if (userInfoCommand.equalsIgnoreCase(command)) {
			return true;
		}

		return false;
	}

	public static boolean isCloseCommand(String command) {

		if (closeCommand.equalsIgnoreCase(command)) {
			return true;
		}

		return false;
	}

	public static SchemePair parseLanScheme(String lanScheme) {
		SchemePair schmePair = null;
		logger.debug("getLanSchemePair " + lanScheme);
		if (StringUtil.isEmpty(lanScheme)) {
			logger.debug("url empty");
			return schmePair;
		}

		String scheme = LanLinkUtil.lanScheme + "://";
		int schemeLen = scheme.length();
		if (!(lanScheme.length() >= schemeLen)) {
			logger.debug("url len less than scheme");
			return schmePair;
		}

		String urlScheme = lanScheme.substring(0, schemeLen);

		if (!scheme.equalsIgnoreCase(urlScheme)) {
			logger.debug("it's not lan scheme " + urlScheme);
			return schmePair;
		}

		String pathPlusQuery = lanScheme.substring(schemeLen);
		schmePair = new SchemePair();

		int index = pathPlusQuery.indexOf("?");
		if (index < 0) {
			schmePair.host = pathPlusQuery;
		} else {
			schmePair.host = pathPlusQuery.substring(0, index);

			if (pathPlusQuery.length() > index) {
				schmePair.query = pathPlusQuery.substring(index + 1);
			}
			logger.debug(schmePair.toString());
		}

		return schmePair;
	}
}
