/*
 * Static facade that keeps one NeloLogInstance per project name, and routes most public calls to
 * the default project "NELO_Default". Each setter updates the live instance if there is one, and
 * always records the value in a per-project map on the private singleton, so a value set before
 * init is applied once initInstance builds the instance. Getters read the live instance, then that
 * map, then a Nelo2Defaults value. initInstance runs under the singleton's lock, creates the
 * shared LogQueue and LogSendThread once, and then configures the instance. Only getInstance lets
 * a lookup failure escape as an exception.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class NeloLog {
	
	/**
	 * Shared by every project: created on the first initInstance and handed to the single send
	 * thread, which is also created only once.
	 */
	private static LogQueue fileManager = null;
	private static LogSendThread sendThread = null;
	/**
	 * Private singleton that owns the lock and the per-project setting maps; the static methods
	 * reach those maps only through this field.
	 */
	private static NeloLog instance = new NeloLog();

	private static CrashHandler crashHandler = null;
	/**
	 * Cached after the first getConfig call and never rebuilt afterwards.
	 */
	private static Nelo2Configuration config = null;
	private static Application application = null;
	private static Context appContext = null;
	private static String defaultProjectName = "NELO_Default";
	private static HashMap<String,NeloLogInstance> logInstances = null;
	protected static String neloInstallId = "";
	
	/**
	 * initInstance holds this for its whole body, including the creation of the shared queue and
	 * send thread.
	 */
	private Lock lock = new ReentrantLock();

	/**
	 * Settings recorded per project name. initInstance copies each into a new or reused instance
	 * through checkInitValue, falling back to a Nelo2Defaults value when the key is absent.
	 */
	private HashMap<String, Boolean> neloEnableMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> debugMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> sendCrashMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> sendAnrMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> sendNativeMap = new HashMap<String, Boolean>();
	private HashMap<String, SendInitLogMode> initLogMap = new HashMap<String, SendInitLogMode>();
	private HashMap<String, LogLevel> sourceTypeMap = new HashMap<String, LogLevel>();
	private HashMap<String, NeloSendMode> sendModeMap = new HashMap<String, NeloSendMode>();
	private CrashReportMode crashListener = null;
	private HashMap<String, Integer> maxFileSizeMap = new HashMap<String, Integer>();
	
	/**
	 * Created on first use without locking; callers other than initInstance read the map without
	 * holding the lock.
	 */
	public static HashMap<String,NeloLogInstance> getLogInstances() {
		if(logInstances == null) {
			logInstances = new HashMap<String, NeloLogInstance>();
		}
		return logInstances;
	}
	
	/**
	 * If this runs before init has stored an application, the configuration is built from a null
	 * annotation and stays cached, so a later init does not rebuild it.
	 */
	protected static Nelo2Configuration getConfig() {
		if (config == null) {
			config = application != null ? new Nelo2Configuration(application.getClass().getAnnotation(BaseConfiguration.class)) : new Nelo2Configuration(null);
		}
		return config;
	}
	
	public static boolean isInitialized() {
		return hasInstance(NeloLog.defaultProjectName) ? getInstance(defaultProjectName).isInitialized() : false;
	}
	
	public static boolean isInitialized(String projectName) {
		return hasInstance(projectName) ? getInstance(projectName).isInitialized() : false;
	}
	
	protected static LogQueue getFileManager() {
		return fileManager;
	}

	protected static String getSessionId(String projectNm) {
		return hasInstance(projectNm) ? getInstance(projectNm).getProjectName() : "";
	}

	public static int getMaxFileSize() {
		return getMaxFileSize(defaultProjectName); 
	}

	/**
	 * 파일에 쓰는 로그의 파일 사이즈를 할당 할수 있습니다. 기본 값은 1048576 입니다. 
	 */
	public static void setMaxFileSize(int maxFileSize) {
		// Updates the live default instance when present, and also records the size so that an
		// init running later applies it from maxFileSizeMap.
		try {
			NeloLog neloInstance = NeloLog.instance;
			NeloLogInstance instance = findInstance(defaultProjectName);
			if (instance != null) instance.setFileQueueMaxSize(maxFileSize);
			neloInstance.maxFileSizeMap.put(defaultProjectName, maxFileSize);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setMaxFileSize > error occur : " + e.getMessage());
		}
	}

	public static int getMaxFileSize(String projectName) {
		// 1024 * 1024 = 1048576 is returned when there is neither an instance nor a recorded size,
		// or when the lookup throws.
		int returnVar = 1024 * 1024;
		try {
			NeloLog neloInstance = NeloLog.instance;
			
			NeloLogInstance instance = findInstance(projectName);
			if (instance != null) returnVar = instance.getFileQueueMaxSize();
			else if(neloInstance.maxFileSizeMap.get(projectName) != null) returnVar = neloInstance.maxFileSizeMap.get(projectName);
			
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getMaxFileSize > error occur : " + e.getMessage());
		}
		return returnVar;
	}
	
	protected static String getLogDirectory(String projectName) {
		// This value survives only if the lookup below throws. Otherwise the result is the
		// instance's storage path, or the device data directory when the project has no instance.
		String logDirectory = "/sdcard/nelo";
		try {
			logDirectory = hasInstance(projectName) ? getInstance(projectName).getStoragePath() : Environment.getDataDirectory().getAbsolutePath();
		} catch (Exception e) {
			//do nothing
		}
		return logDirectory;
	}
	
	public static String getDefaultProjectName() {
		return defaultProjectName;
	}
	
	/**
	 * Throws a RuntimeException when no instance is registered under the name. The catch only logs
	 * a failure of the map lookup itself before that throw.
	 */
	protected static NeloLogInstance getInstance(String projectName) {
		try{
			NeloLogInstance instance = getLogInstances().get(projectName);
			if (instance != null) return instance;
		}catch(Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2 > getInstance] Nelo need initialized ", e);
		}
		throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
	}
	
	/**
	 * Unlike getInstance, this returns null for an unknown project and logs nothing, so setters
	 * and getters can run before init.
	 */
	private static NeloLogInstance findInstance(String projectName) {
		return getLogInstances().get(projectName);
	}
	
	public static boolean init(final Application application,final String reportServer, int reportPort,
							String logType, String sessionId, String logSource) {
		// reportPort is forwarded as given. Lines 437-438 show that logType goes to the projectName
		// parameter and sessionId to projectVersion.
		return instance.initInstance(defaultProjectName,application, reportServer, reportPort, logType, sessionId, logSource);
	}
	
	/**
	 * Relies on getInstance throwing for an unknown name. The catch turns that into false after
	 * logging an error, so every check on an uninitialized project writes an error line to logcat.
	 */
	private static boolean hasInstance(String projectNm) {
		boolean result = false;
		try {
			if(getInstance(projectNm) != null) {
				result = true;
			} else {
				Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. ");
			}
		} catch(Exception e) {
			Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. : " + e.getMessage());
		}
		return result;
	}


	/**
	 * Returns null when the project is not initialized or the sender lookup throws.
	 */
	protected static NeloTransport getLogWriter(String projectName) {
		NeloTransport returnVal = null;
		try {
			if(hasInstance(projectName)) returnVal = getInstance(projectName).getLogSender();
 		} catch(Exception e) {
 			Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. : " + e.getMessage());
 		}
		return returnVal;
	}
	
	/**
	 * Like the other default-project logging calls, this is dropped when init has not run; only
	 * the error logged by hasInstance is left.
	 */
	public static void log(String key, String value) {
		if(hasInstance(NeloLog.defaultProjectName)) getInstance(NeloLog.defaultProjectName).putCustomMessage(key, value);
	}

	public static void logException(Throwable exception, String projectVersion, String logSource) {		
		if(hasInstance(defaultProjectName)) getInstance(NeloLog.defaultProjectName).sendError(exception,projectVersion,logSource);
	}

	public static void logWithoutException(Throwable throwable, String sourceName, String projectVersion) {
		if(hasInstance(NeloLog.defaultProjectName)) getInstance(defaultProjectName).sendFatalCrash(null,sourceName,projectVersion);
	}
	
	protected static void sendBrokenInfo(BrokenInfo brokenInfo, String sessionId, String logType, 
			String restartParam, String logSource) {
		// restartParam is not forwarded; the fourth argument passed to sendCrashReport is null.
		if(hasInstance(NeloLog.defaultProjectName)) getInstance(NeloLog.defaultProjectName).sendCrashReport(brokenInfo,sessionId,logType,null,logSource);
	}

	/**
	 * 
	 * NELO 에서 사용하는 기기 ID을 가져 옵니다.
	 * 
	 * @return String : 폰 기기의 고유 ID 값.
	 */
	protected static String getNeloInstallId() {
		return hasInstance(NeloLog.defaultProjectName) ? getInstance(defaultProjectName).getSessionId() : "";
	}
	
	/** debug 출력가능 여부를 설정 합니다. */
	public static void setDebug(boolean isDebug) {
		// Same pattern as setMaxFileSize: the live instance is updated if present, and debugMap
		// keeps the value for a later init.
		try {
			NeloLog neloInstance = NeloLog.instance;
			NeloLogInstance instance = findInstance(defaultProjectName);
			if (instance != null) instance.setDebugEnabled(isDebug);
			neloInstance.debugMap.put(defaultProjectName, isDebug);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setDebug > error occur : " + e.getMessage());
		}
	}
	
	/** debug 출력을 설정 값을 가져 옵니다. 
	 * @return boolean : 디버깅 여부.
	 */
	public static boolean isDebug() {
		return isDebug(defaultProjectName);
	}
	
	private static boolean isDebug(String projectNm) {
		// Falls back to DEFAULT_SEND_LOGCAT_RADIO when there is neither a live instance nor a
		// recorded value.
		boolean result = Nelo2Defaults.DEFAULT_SEND_LOGCAT_RADIO;
		try {
			NeloLog neloInstance = NeloLog.instance;
			
			NeloLogInstance instance = findInstance(projectNm);
			if (instance != null) result = instance.isDebug();
			else if(neloInstance.debugMap.get(projectNm) != null) result = neloInstance.debugMap.get(projectNm);
			
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getDebug > error occur : " + e.getMessage());
		}
		return result;
	}
	
	/** NELO2 시작시 위치를 결정합니다.   */
	public static void setSendInitLog(SendInitLogMode sendInitLog) {
		try {
			NeloLog neloInstance = NeloLog.instance;
			
			NeloLogInstance instance = findInstance(defaultProjectName);
			if (instance != null) instance.setSendInitLog(sendInitLog);
			// Recorded so that initInstance applies it through checkInitValue if the default
			// project is initialized after this call.
			neloInstance.initLogMap.put(defaultProjectName, sendInitLog);
			
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setSendInitLog > error occur : " + e.getMessage());
		}
	}

	/** NELO2 시작시 위치 를 가져 옵니다. */
	public static SendInitLogMode getSendInitLog() {
		return getSendInitLog(defaultProjectName);
	}
	
	private static SendInitLogMode getSendInitLog(String projectNm) {
		// Resolution order is the live instance, then initLogMap, then DEFAULT_SEND_INIT_LOG.
		SendInitLogMode result = Nelo2Defaults.DEFAULT_SEND_INIT_LOG;
		try {
			NeloLog neloInstance = NeloLog.instance;
			NeloLogInstance instance = findInstance(projectNm);
			if (instance != null) result = instance.getSendInitLog();
			else if(neloInstance.initLogMap.get(projectNm) != null) result = neloInstance.initLogMap.get(projectNm);
			
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getSendInitLog > error occur : " + e.getMessage());
		}
		return result;
	}

	/**
	 * 
	 * NELO 전송 여부를 변경 합니다.
	 * 
	 * @param neloEnable
	 *            : Nelo 로그 전송 옵션.
	 */
	public static void setNeloEnable(boolean neloEnable) {
		try {
			NeloLog neloInstance = NeloLog.instance;
			
			NeloLogInstance instance = findInstance(defaultProjectName);
			if (instance != null) instance.setNelo2Enabled(neloEnable);
			neloInstance.neloEnableMap.put(defaultProjectName, neloEnable);
			
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setNeloEnable > error occur : " + e.getMessage());
		}
	}

	/**
	 * 
	 * NELO 전송 여부 를 가져 옵니다..
	 * 
	 * @return boolean : true일 경우 Nelo로 log 를 전송하고 , false인 경우 전송하지 않습니다.
	 */
	public static boolean isNeloEnable() {
		return isNeloEnable(defaultProjectName);
	}
	
	private static boolean isNeloEnable(String projectNm) {
		boolean result = Nelo2Defaults.DEFAULT_SEND_LOGCAT_MAIN;
		try {
			NeloLog neloInstance = NeloLog.instance;
			NeloLogInstance instance = findInstance(projectNm);
			if (instance != null) result = instance.isNelo2Enabled();
			else if(neloInstance.neloEnableMap.get(projectNm) != null) result = neloInstance.neloEnableMap.get(projectNm);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getNeloEnable > error occur : " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * 
	 * NELO 로그 전송 방법을 결정 한다.
	 * NeloSendMode 값에 따라 전송을 수행한다.
	 * 
	 * @param sendModeMode : Nelo 로그 전송 방식을 결정 한다.
	 */
	public static void setNeloSendMode(NeloSendMode sendModeMode) {
		try {
			NeloLog neloInstance = NeloLog.instance;
			NeloLogInstance instance = findInstance(defaultProjectName);
			if (instance != null) instance.setNeloSendMode(sendModeMode);
			neloInstance.sendModeMap.put(defaultProjectName, sendModeMode);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setNeloSendMode > error occur : " + e.getMessage());
		}
	}


	/**
	 * 
	 * NELO 로그 전송 옵션을 가져 온다.
	 * 
	 * @return NeloSendMode : Nelo 로그 전송 옵션이 된다.
	 */
	public static NeloSendMode getNeloSendMode() {
		return getNeloSendMode(defaultProjectName);
	}
	
	private static NeloSendMode getNeloSendMode(String projectNm) {
		NeloSendMode result;
		
		try {
			NeloLog neloInstance = NeloLog.instance;
			// The default is assigned inside the try and again in the catch, so result is
			// definitely assigned on both paths and an exception still yields DEFAULT_SEND_MODE.
			result = Nelo2Defaults.DEFAULT_SEND_MODE;
			NeloLogInstance instance = findInstance(projectNm);
			if (instance != null) result = instance.getNeloSendMode();
			else if(neloInstance.sendModeMap.get(projectNm) != null) result = neloInstance.sendModeMap.get(projectNm);
		} catch (Exception e) {
			result = Nelo2Defaults.DEFAULT_SEND_MODE;
			Log.e("[NELO2] NeloLog", "[NELO2] getNeloSendMode > error occur : " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * 
	 * CrashListener 을 설정 합니다.
	 * 
	 * @param crashReportMode : crashReportMode 값을 설정한다.
	 */
	public static void setCrashListener(CrashReportMode crashReportMode) {
		NeloLog neloInstance = NeloLog.instance;
		// The held handler is dropped only if it is still the process-wide default and
		// restoreDefaultHandler reports success. Otherwise crashHandler stays set,
		// startCrashHandler below leaves it as it is, and the new mode is only stored.
		if(crashHandler != null && crashHandler == Thread.getDefaultUncaughtExceptionHandler()) {
			if(crashHandler.restoreDefaultHandler()) {
				crashHandler = null;
			}
		}
		
		neloInstance.crashListener = crashReportMode;
		// Passes the stored application, which is still null if init has not run yet.
		startCrashHandler(application,crashReportMode,defaultProjectName);
	}
	
	/**
	 * Creates a CrashHandler only when none is held here and the current default
	 * uncaught-exception handler is not already a CrashHandler. It returns true only in that case.
	 */
	private static boolean startCrashHandler(Application application ,CrashReportMode crashReportMode,String projectNm) {
		boolean isSetHandler = false;
		if (crashHandler != null) {
			Log.w("[NELO2] NeloLog",
					"[startCrashHandler] crashHandler already inited.");
		} else if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			crashHandler = new CrashHandler(application,crashReportMode,projectNm,isDebug(projectNm));
			isSetHandler = true;
		}
		return isSetHandler;
	}

	/**
	 * Returns the recorded value for the project, or defaultVal when the key is absent, maps to
	 * null, or the lookup throws. Example: with debugMap empty, a call for "NELO_Default" with
	 * DEFAULT_SEND_LOGCAT_RADIO yields that default.
	 */
	private static <T> T checkInitValue(Map<String, T> map, String projectNm, T defaultVal) {
		T result = defaultVal;
		try {
			T val = map.get(projectNm);
			if (val != null) result = val;
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog",
					"[checkInitValue] error occur : " + e.getMessage() + " / default : " + defaultVal);
		}
		return result;
	}
	
	private boolean initInstance(String projectNm, Application application, String reportServer,
			int reportPort, String projectName, String projectVersion, String logSource) {
		// Held until the finally block, so two concurrent inits cannot both see the shared queue
		// or send thread as null and create it twice.
		lock.lock();
		try {
			NeloLogInstance instance = findInstance(projectNm);
			// An already initialized instance is kept and configured again below. An absent or
			// uninitialized one is replaced by a new instance under the same name.
			if (instance != null && instance.isInitialized()) {
				Log.w("[NELO2] NeloLog", "[NeloLog] Already NeloLog inited");
			} else {
				getLogInstances().remove(projectNm);
				instance = new NeloLogInstance();
				getLogInstances().put(projectNm,instance);
			}

			NeloLog.application = application;
			// A null application throws here, and the catch then returns false. The instance put
			// into the map above stays registered.
			appContext = application.getApplicationContext();

			// The queue is created and reset before the send thread, so the thread is always built
			// with a non-null queue. Later projects reuse both.
			if (fileManager == null) {
				fileManager = new LogQueue();
				isDebug(projectNm);
				fileManager.reset();
			}

			if (sendThread == null) {
				sendThread = new LogSendThread(fileManager);
				sendThread.setDebug(isDebug(projectNm));
				sendThread.start();
			}
			// Uses the stored listener, or DEFAULT_MODE when none was set. If a handler already
			// exists, nothing changes.
			startCrashHandler(NeloLog.application,getCrashListener(),projectNm);
			
			// Applies every setting recorded before init, each falling back to its Nelo2Defaults
			// value, with 1024*1024 for the file size. All of these run before initLogger.
			instance.setDebugEnabled(checkInitValue(debugMap, projectNm, Nelo2Defaults.DEFAULT_SEND_LOGCAT_RADIO));
			instance.setNelo2Enabled(checkInitValue(neloEnableMap, projectNm, Nelo2Defaults.DEFAULT_SEND_LOGCAT_MAIN));
			instance.setSendInitLog(checkInitValue(initLogMap, projectNm, Nelo2Defaults.DEFAULT_SEND_INIT_LOG));
			instance.setNeloSendMode(checkInitValue(sendModeMap, projectNm, Nelo2Defaults.DEFAULT_SEND_MODE));
			instance.setFileQueueMaxSize(checkInitValue(maxFileSizeMap,projectNm, 1024*1024));
			instance.setLogLevelFilter(checkInitValue(sourceTypeMap, projectNm, Nelo2Defaults.DEFAULT_LOG_LEVEL));
			
			instance.setEnableLogcatMain(checkInitValue(sendCrashMap, projectNm, Nelo2Defaults.DEFAULT_SEND_LOGCAT_EVENTS));
			instance.setEnableLogcatRadio(checkInitValue(sendAnrMap, projectNm, Nelo2Defaults.DEFAULT_SEND_LOGCAT_EVENTS));
			instance.setEnableLogcatEvents(checkInitValue(sendNativeMap, projectNm, Nelo2Defaults.DEFAULT_SEND_LOGCAT_EVENTS));
			
			instance.initLogger(projectNm,application,reportServer,reportPort,projectName,projectVersion,logSource);
			
			// hasInstance is true here because the instance was put into the map above, so these
			// calls read the log type and source back from the same instance after initLogger.
			instance.setLogType(hasInstance(projectNm) ? getInstance(projectNm).getLogType() : "");
			instance.setLogSource(hasInstance(projectNm) ? getInstance(projectNm).getLogSource() : "");

		} catch (Exception e) {
			// Any failure, including one from initLogger, is logged and returned as false, and the
			// finally still releases the lock.
			Log.e("[NELO2] NeloLog", "[Init] error occur : " + e.getMessage());
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	public static CrashReportMode getCrashListener() {
		NeloLog neloInstance = NeloLog.instance;
		// Falls back to Nelo2Defaults.DEFAULT_MODE while setCrashListener has not stored a mode.
		return neloInstance.crashListener != null ? neloInstance.crashListener : Nelo2Defaults.DEFAULT_MODE;
	}
}
