/*
 * Holds the notice library's process-wide settings in static volatile fields: application context,
 * server environment, service type, app ID, locale values and the app link listener. Other
 * classes, such as NoticeUrls, read these values on every call, so a change affects every URL
 * built after it. init must run with a non-null context before getContext or anything that relies
 * on it, because getContext throws while no context is stored. Language and country are filled
 * lazily from the device locale and saved to preferences, and a change to a stored value clears
 * notifications.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class LineNoticeConfig {
	/**
	 * Holds getApplicationContext() of the context given to init; it stays null until init
	 * receives a non-null context.
	 */
	private volatile static Context appContext = null;
	private volatile static boolean initialized = false;
	/**
	 * The defaults REAL and LINE3RD select, in NoticeUrls, the production hosts on the branch
	 * where the service type is not ServiceType.LINE.
	 */
	private volatile static ServerEnv environment = ServerEnv.REAL;
	private volatile static ServiceType serviceType = ServiceType.LINE3RD;
	private volatile static String appId = "";
	/**
	 * An empty string means not yet resolved; the getters fill these three from the device locale
	 * on first use.
	 */
	private volatile static String systemLanguage = "";
	private volatile static String language = "";
	private volatile static String country = "";
	private volatile static String marketCode = "googleplay";
	private volatile static String userId = "";
	private volatile static boolean debugMode = false;

	private volatile static boolean enabled = true;
	/**
	 * 1000 * 20 gives 20000 ms, which is twenty seconds.
	 */
	private volatile static int timeoutMs = 1000 * 20;
	/**
	 * Null until setListener or getListener assigns it; getListener falls back to a wrapped
	 * DefaultAppLinkListener.
	 */
	private volatile static BaseAppLinkListener listener = null;
	private volatile static Map<String, String> extraParams = null;

	private volatile static LineNoticeConfig noticeConfig = null;
	private volatile static String baseUrl = "line.notice.properties";
	private volatile static String serverUrl = "";
	private volatile static String resourcePath = "line_notice_resources/";
	private volatile static boolean auxiliaryFlag = false;
	private volatile static boolean supplementaryFlag = false;
	private volatile static ResourceStreamProvider resourceProvider;

	private static HashSet<Class<?>> auxiliaryClasses = new HashSet<Class<?>>();
	private static HashSet<Class<?>> supplementaryClasses = new HashSet<Class<?>>();

	private volatile static int retryCount = 0;
	// when set, the China hosts are used for all URLs
	private volatile static boolean chinaServer = false;

	/**
	 * Adapts any AppLinkListener to BaseAppLinkListener and drops calls when it wraps null, so
	 * setListener(null) installs a listener that does nothing.
	 */
	private static final class ListenerWrapper extends BaseAppLinkListener {
		AppLinkListener listener = null;

		public ListenerWrapper(AppLinkListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onAppLink(String param) {
			if (listener != null) {
				listener.onAppLink(param);
			}
		}
	}

	/**
	 * Must run before getContext is used; a null ctx is ignored and keeps any context stored
	 * earlier.
	 */
	public final static void init(Context ctx) {
		LineNoticeConfig.setContext(ctx);
	}

    /**
     * Throws instead of returning null, so callers such as saveToPrefs catch the exception to
     * detect that no context is stored.
     */
    public final static synchronized Context getContext() {
		if (appContext == null) {
			LineNoticeLog.logger.error("LineNoticeConfig context is null");
			throw new RuntimeException("LineNoticeConfig context is null");
		}
		return appContext;
	}

	private static synchronized void setContext(Context ctx) {
		if (ctx != null) {
			appContext = ctx.getApplicationContext();
		}
	}

    /**
     * Always stores a wrapper, even for a null argument, so getListener never replaces it with the
     * default afterwards.
     */
    public final static synchronized void setListener(AppLinkListener l) {
		LineNoticeConfig.setListenerInternal(new ListenerWrapper(l));
	}

	private static synchronized void setListenerInternal(BaseAppLinkListener l) {
		listener = l;
	}

	public final static LineNoticeConfig getNoticeConfig() {
		return noticeConfig;
	}

    /**
     * Installs the logging default on first call when no listener was set.
     */
    public final static BaseAppLinkListener getListener() {
		if (listener == null) {
			listener = new ListenerWrapper(new DefaultAppLinkListener());
		}
		return listener;
	}

	public final static boolean isInitialized() {
		if (initialized) {
			return true;
		} else {
			return false;
		}
	}

	public final static void markInitialized(boolean property) {
		LineNoticeConfig.initialized = true;
	}

	public static ServerEnv getEnvironment() {
		return environment;
	}

	/**
	 * Development environment settings
	 * 
	 * @param value
	 *            environment for running
	 */
	public static void setEnvironment(ServerEnv value) {
		environment = value;
	}

	public static ServiceType getServiceType() {
		return serviceType;
	}

	/**
	 * Service type settings
	 * 
	 * @param value
	 *            service type
	 */
	public static void setServiceType(ServiceType value) {
		serviceType = value;
	}

	/**
	 * Cached after the first non-empty locale code; unlike getLanguage it is not written to
	 * preferences.
	 */
	public static String getSystemLanguage() {
		if (StringUtil.isEmpty(systemLanguage)) {
			systemLanguage = LocaleUtil2.getLocaleCode();
		}

		return systemLanguage;
	}

	/**
	 * Display language
	 * 
	 * @return display language
	 */
	public static String getLanguage() {
		// On first use, takes the locale code and saves it under pref_lang, which can clear
		// notifications if a different value was stored before.
		if (StringUtil.isEmpty(language)) {
			language = LocaleUtil2.getLocaleCode(); 
			saveToPrefs("pref_lang", language);
		}

		return language;
	}

	/**
	 * Locale country code
	 * 
	 * @return country code
	 */
	public static String getCountry() {
		// For a device locale such as en_US, the country resolved on first use is "US", then saved
		// under pref_country.
		if (StringUtil.isEmpty(country)) {
			country = Locale.getDefault().getCountry();
			saveToPrefs("pref_country", country);
		}

		return country;
	}

	public static String getMarketCode() {
		return marketCode;
	}

	/**
	 * Distribution channel
	 * 
	 * @param value
	 *            market code
	 */
	public static void setMarketCode(String value) {
		marketCode = value;
	}

	public static String getAppId() {
		return appId;
	}

	/**
	 * App ID
	 * 
	 * @param value
	 *            appId
	 */
	public static void setAppId(String value) {
		appId = value;
	}

	/**
	 * Additional parameter
	 * 
	 * @return additional parameter
	 */
	public static Map<String, String> getExtraParams() {
		return extraParams;
	}

	/**
	 * User ID
	 * 
	 * @return user ID
	 */
	public static String getUserId() {
		return userId;
	}

	/**
	 * Does nothing when no context is stored, because getContext throws and the exception is
	 * caught.
	 */
	private static void saveToPrefs(String key, String value) {
		try {
			getContext();
		} catch (Exception e) {
			// no context
			return;
		}

        // The earlier stored value is read before it is overwritten, so the comparison below sees
        // the old value.
        String savedValue = LineNoticePrefs.getString2(key, "");
		clearPrefs();

		LineNoticePrefs.setString(key, value);
		clearPrefs();

		// Only a change from an earlier non-empty value counts: stored "en" and new "ja" clears
		// notifications, while stored "" or "EN" against "en" does not.
		if (StringUtil.isNotEmpty(savedValue) && !savedValue.equalsIgnoreCase(value)) {
			NotificationManager.clearNotifications();

			clearPrefs();

			// Writes country, language and user hash together so the three stored values describe
			// the same state.
			LineNoticePrefs.setString("pref_country", country);
			LineNoticePrefs.setString("pref_lang", language);
			LineNoticePrefs.setString("pref_user_hash", NoticeUrls.getUserHash());

			clearPrefs();
		}
	}

	// reads the stored values back, only once initialized
	private static void clearPrefs() {
		if (initialized) {
			LineNoticePrefs.getString2("pref_lang", "");
			LineNoticePrefs.getString2("pref_country", "");
			LineNoticePrefs.getString2("pref_user_hash", "");
		}
	}

	/**
	 * A registered ResourceStreamProvider takes precedence and its stream is returned whatever
	 * name is asked for; otherwise the name is looked up through the context's class loader, which
	 * needs init because getContext throws without a context.
	 */
	public static InputStream getResourceAsStream(String name) {
		ResourceStreamProvider provider = resourceProvider;
		InputStream stream;

		if (provider != null) {
			stream = provider.openStream();
		} else {
			Context context = getContext();

			if (context != null) {
				stream = context.getClassLoader().getResourceAsStream(name);
			} else {
				stream = LineNoticeConfig.class.getClassLoader().getResourceAsStream(name);
			}
		}
		return stream;
	}

	/**
	 * Passes the interval on to the notification module.
	 * 
	 * @param l
	 *            interval
	 */
	public static void setNoticeInterval(long l) {
		jp.quatenex.common.android.notice.notification.NoticeController.setPollingInterval(l);
	}

	/**
	 * Registers a class with the notification module.
	 * 
	 * @param cls
	 *            class to register
	 */
	public static void registerDisplayClass(Class<?> cls) {
		jp.quatenex.common.android.notice.notification.NoticeController.setDisplayClass(cls);
	}

	/**
	 * Passes board info on to the board module.
	 * 
	 * @param boardInfo
	 *            board info
	 */
	public static void setBoardListener(BoardInfo boardInfo) {
		jp.quatenex.common.android.notice.board.NoticeBoard.register(boardInfo);
	}
	
	/**
	 * Sets the board interval; values below 1 become 1.
	 * 
	 * @param seconds
	 *            interval
	 */
	public static void setBoardInterval(long seconds) {
		// Zero or negative values become 1; setBoardInterval(0) passes 1 second to the board.
		if(seconds < 1) {
			seconds = 1;
		}
		
		jp.quatenex.common.android.notice.board.NoticeBoard.setNewCountCacheSeconds(seconds);
	}

	/**
	 * Cache second register
	 * 
	 * @param seconds
	 *            set cache second
	 */
	public static void setIntervalSeconds(long seconds) {
		// Values below 1 are logged and raised to 1 before reaching CacheSettings.
		if (seconds < 1) {
			LineNoticeLog.logger.debug("min interval 1");
			seconds = 1;
		}

		CacheSettings.setCacheSeconds(seconds);
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static String getServerUrl() {
		return serverUrl;
	}

	public static void setServerUrl(String value) {
		serverUrl = value;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static String getResourcePath() {
		return resourcePath;
	}

	public static int getTimeoutMs() {
		return timeoutMs;
	}

	public static boolean isAuxiliaryFlag() {
		return auxiliaryFlag;
	}

	public static boolean isSupplementaryFlag() {
		return supplementaryFlag;
	}

	public static HashSet<Class<?>> getAuxiliaryClasses() {
		return auxiliaryClasses;
	}

	public static HashSet<Class<?>> getSupplementaryClasses() {
		return supplementaryClasses;
	}

	public static int getRetryCount() {
		return retryCount;
	}

	/**
	 * Read by every host helper in NoticeUrls; when true, it overrides the choice made from
	 * environment and service type.
	 */
	public static void setChinaServer(boolean b) {
		chinaServer = b;
	}
	
	public static boolean isChinaServer() {
		return chinaServer;
	}
}
