/*
 * Manages one named logging instance. initLogger records the application context and reads or
 * creates an install-id file and a per-project version file in the app's files directory, so it
 * can tell a fresh install, an app update or a plain session apart. It then builds a NeloTransport
 * and a FileHandler from the optional overrides held in boxed fields, where null means the
 * Nelo2Defaults value applies. The send methods check initialization, the enabled flag and the
 * level filter, build an event through the transport, tag it with the instance name and offer it
 * to the file manager shared through NeloLog. flush later drains that manager and this instance's
 * file queue. Every call except the setters needs initLogger to have run first; before that,
 * checkInitialized throws and the methods only log an error or return fallback values.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;
import java.util.regex.Pattern;

public final class NeloLogInstance {
    private final String TAG;
    /**
     * A key must be a letter followed by letters, digits, underscores or hyphens, and matches()
     * tests the whole key: "user_id" and "a-1" pass, while "1abc" and "a.b" fail.
     */
    public final String nameRegex;
    public final Pattern namePattern;
    private String projectName;
    private String projectVersion;
    private String sessionId;
    private Application application;
    private Context appContext;
    private String instanceName;
    private boolean sessionLogSent;
    private boolean initialized;
    /**
     * These boxed overrides stay null until a setter runs, and each getter then falls back to a
     * Nelo2Defaults constant. Setting one before initLogger still takes effect, because
     * initInternal reads the overrides when it builds the transport.
     */
    private Boolean nelo2Enabled;
    private Boolean debugEnabled;
    private Boolean enableLogcatMain;
    private Boolean enableLogcatRadio;
    private Boolean enableLogcatEvents;
    private SendInitLogMode sendInitLog;
    private LogLevel logLevelFilter;
    private NeloSendMode neloSendMode;
    private CrashReportMode crashReportMode;
    /**
     * Holds 1048576 (1024 × 1024) until changed. initInternal copies it into each new FileHandler.
     */
    private int fileQueueMaxSize;
    private Boolean extraFlag;
    /**
     * Both stay null until initInternal creates them. Each initLogger call replaces them with new
     * objects.
     */
    private NeloTransport logSender;
    private FileHandler fileQueue;
    
    public NeloLogInstance() {
        super();
        this.nameRegex = "[a-zA-Z]+[a-zA-Z0-9_-]*";
        this.namePattern = Pattern.compile(this.nameRegex);
        this.TAG = "[NELO2] NeloLog";
        this.projectName = null;
        this.projectVersion = null;
        this.sessionId = null;
        this.application = null;
        this.appContext = null;
        this.instanceName = "NELO_Default";
        this.logSender = null;
        this.fileQueue = null;
        this.sessionLogSent = false;
        this.initialized = false;
        this.nelo2Enabled = null;
        this.debugEnabled = null;
        this.enableLogcatMain = null;
        this.enableLogcatRadio = null;
        this.enableLogcatEvents = null;
        this.sendInitLog = null;
        this.logLevelFilter = null;
        this.neloSendMode = null;
        this.crashReportMode = null;
        this.fileQueueMaxSize = 1048576;
        this.extraFlag = null;
    }
    
    public final boolean isInitialized() {
        return this.initialized;
    }
    
    protected final String getProjectName() {
        return this.projectName;
    }
    
    /**
     * Once the file queue exists, its own limit is reported rather than the stored field.
     */
    protected final int getFileQueueMaxSize() {
        int maxSize;
        if (this.fileQueue != null) {
            maxSize = this.fileQueue.getMaxFileSize();
        }
        else {
            maxSize = this.fileQueueMaxSize;
        }
        return maxSize;
    }
    
    /**
     * The value is kept for the next initInternal and is also applied to a queue that already
     * exists.
     */
    protected final void setFileQueueMaxSize(final int fileQueueMaxSize) {
        this.fileQueueMaxSize = fileQueueMaxSize;
        if (this.fileQueue != null) {
            this.fileQueue.setMaxFileSize(fileQueueMaxSize);
        }
    }
    
    /**
     * Before initialization this returns the device data directory, because getFilesDirPath only
     * uses the app files directory once initialized is true.
     */
    protected final String getStoragePath() {
        return this.getFilesDirPath();
    }
    
    /**
     * Returns false only when a TransportException is raised. Any other exception, such as a null
     * application or projectVersion, reaches the caller.
     */
    protected final boolean initLogger(final String instanceName, final Application application, final String serverAddress, final int serverPort, final String projectName, final String projectVersion, final String userId) {
        return this.initInternal(instanceName, application, serverAddress, serverPort, projectName, projectVersion, userId);
    }
    
    protected final void flush() {
        this.flushInternal();
    }
    
    /**
     * Failures are only logged, including calls made before initialization.
     */
    protected final void setLogType(final String logType) {
        try {
            this.checkInitialized();
            // An unset debugEnabled falls back to the default through isDebugEnabled.
            this.isDebugEnabled();
            new StringBuilder("[NeloLog] setLogType logType : ").append(logType);
            this.logSender.setLogType(logType);
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[setLogTypeInternal] : " + ex.getMessage());
        }
    }
    
    protected final String getLogType() {
        return this.getLogTypeInternal();
    }
    
    protected final void setLogSource(final String logSource) {
        try {
            this.checkInitialized();
            this.isDebugEnabled();
            new StringBuilder("[NeloLog] setLogSource logSource : ").append(logSource);
            this.logSender.setLogSource(logSource);
        }
        catch (TransportException ex) {
            Log.e("[NELO2] NeloLog", "[setLogSourceInternal] : " + ex.getMessage());
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[setLogSourceInternal] : " + ex.getMessage());
        }
    }
    
    protected final String getLogSource() {
        return this.getLogSourceInternal();
    }
    
    /**
     * Keys that fail validation are dropped silently. The value is passed on unchecked and may be
     * null.
     */
    protected final void putCustomMessage(final String key, final String value) {
        // a key is accepted only if it is no reserved keyword and matches namePattern
        boolean valid = false;
        // A null or empty key leaves valid false.
        if (!TextUtils.isEmpty((CharSequence)key)) {
            final String[] reservedKeywords = Nelo2Defaults.LOG_FIELD_NAMES;
            final int length = reservedKeywords.length;
            int i = 0;
            while (true) {
                // The key is checked against the pattern only when no reserved name matched.
                if (i >= length) {
                    valid = this.namePattern.matcher(key).matches();
                    break;
                }
                final String keyword = reservedKeywords[i];
                // The comparison ignores case, so a key that differs from a reserved field name
                // only in letter case is still rejected.
                if (key.equalsIgnoreCase(keyword)) {
                    // As with the other debug checks, an unset debugEnabled falls back to the
                    // default.
                    this.isDebugEnabled();
                    new StringBuilder("[NeloLog] checkCustomMessageKey key equal reservedKeyword : ").append(keyword);
                    break;
                }
                ++i;
            }
        }
        else {
            this.isDebugEnabled();
        }
        // An invalid key is dropped without a sender call.
        if (!valid) {
            this.isDebugEnabled();
        }
        else {
            try {
                this.checkInitialized();
                this.isDebugEnabled();
                new StringBuilder("[NeloLog] putCustomMessage key : ").append(key).append(" / valie : ").append(value);
                this.logSender.putCustomMessage(key, value);
            }
            catch (TransportException ex) {
                Log.e("[NELO2] NeloLog", "[putCustomMessageInternal] : " + ex.getMessage());
            }
            catch (Exception ex) {
                Log.e("[NELO2] NeloLog", "[putCustomMessageInternal] : " + ex.getMessage());
            }
        }
    }
    
    /**
     * initInternal uses this to strip the temporary init-log keys again after the init event is
     * sent.
     */
    private void removeCustomMessage(final String key) {
        try {
            this.checkInitialized();
            this.isDebugEnabled();
            new StringBuilder("[NeloLog] removeCustomMessage key : ").append(key);
            this.logSender.removeCustomMessage(key);
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[removeCustomMessageInternal] : " + ex.getMessage());
        }
    }
    
    /**
     * Goes through the same enabled and level checks as every other send, at ERROR level with no
     * location.
     */
    protected final void sendError(final Throwable throwable, final String errorCode, final String message) {
        this.sendInternal(LogLevel.ERROR, errorCode, message, null, throwable);
    }
    
    /**
     * Both fatal variants build the event from the throwable at FATAL level through
     * sendCrashInternal.
     */
    protected final void sendFatal(final Throwable throwable, final String errorCode, final String message, final String location) {
        this.sendCrashInternal(LogLevel.FATAL, errorCode, message, null, null, throwable);
    }
    
    protected final void sendFatalCrash(final Throwable throwable, final String errorCode, final String message) {
        this.sendCrashInternal(LogLevel.FATAL, errorCode, message, null, null, throwable);
    }
    
    /**
     * Works like sendCrashInternal, but the crash event is built from a BrokenInfo together with
     * the caller's location and detail rather than from a Throwable.
     */
    protected final void sendCrashReport(final BrokenInfo brokenInfo, final String errorCode, final String message, final String location, final String detail) {
        final LogLevel level = LogLevel.FATAL;
        try {
            this.checkInitialized();
            if (!this.isNelo2Enabled()) {
                Log.w("[NELO2] NeloLog", "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
            }
            else if (this.getLogLevelFilter().getSeverity() <= level.getSeverity()) {
                final NeloEvent event = this.logSender.createCrashLog(level, location, errorCode, message, detail, brokenInfo);
                event.setEventName(this.instanceName);
                NeloLog.getFileManager().offer(event);
            }
            else {
                new StringBuilder("[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : ").append(this.getLogLevelFilter().name()).append(" / now LogLevel : ").append(level.name());
            }
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + ex.getMessage());
        }
    }
    
    /**
     * The id is created lazily as an upper-case random UUID and reused afterwards. initInternal
     * assigns a fresh one on every initialization before the transport reads it.
     */
    protected final String getSessionId() {
        if (this.sessionId == null) {
            this.sessionId = UUID.randomUUID().toString().toUpperCase();
        }
        return this.sessionId;
    }
    
    /**
     * The logcat setters store the choice for the next initialization and forward it at once to a
     * transport that already exists.
     */
    public final void setEnableLogcatMain(final boolean enable) {
        this.enableLogcatMain = enable;
        if (this.logSender != null) {
            this.logSender.setLogcatMain(this.enableLogcatMain);
        }
    }
    
    public final void setEnableLogcatRadio(final boolean enable) {
        this.enableLogcatRadio = enable;
        if (this.logSender != null) {
            this.logSender.setLogcatRadio(this.enableLogcatRadio);
        }
    }
    
    public final void setEnableLogcatEvents(final boolean enable) {
        this.enableLogcatEvents = enable;
        if (this.logSender != null) {
            this.logSender.setLogcatEvents(this.enableLogcatEvents);
        }
    }
    
    public final void setDebugEnabled(final boolean enable) {
        this.debugEnabled = enable;
    }
    
    public final void setSendInitLog(final SendInitLogMode sendInitLog) {
        this.sendInitLog = sendInitLog;
    }
    
    public final SendInitLogMode getSendInitLog() {
        SendInitLogMode mode;
        if (this.sendInitLog != null) {
            mode = this.sendInitLog;
        }
        else {
            mode = Nelo2Defaults.DEFAULT_SEND_INIT_LOG;
        }
        return mode;
    }
    
    public final void setNelo2Enabled(final boolean enable) {
        this.nelo2Enabled = enable;
    }
    
    /**
     * An unset flag falls back to a Nelo2Defaults constant. Every send path checks this before
     * building an event.
     */
    public final boolean isNelo2Enabled() {
        if (this.nelo2Enabled != null) {
            return this.nelo2Enabled.booleanValue();
        }
        return Nelo2Defaults.DEFAULT_SEND_LOGCAT_MAIN.booleanValue();
    }
    
    public final void setNeloSendMode(final NeloSendMode neloSendMode) {
        this.neloSendMode = neloSendMode;
        if (this.logSender != null) {
            this.logSender.setNeloSendMode(this.neloSendMode);
        }
    }
    
    /**
     * When the mode is unset, initInternal gets the default mode both for the transport and for
     * choosing how the file queue is prepared.
     */
    public final NeloSendMode getNeloSendMode() {
        NeloSendMode mode;
        if (this.neloSendMode != null) {
            mode = this.neloSendMode;
        }
        else {
            mode = Nelo2Defaults.DEFAULT_SEND_MODE;
        }
        return mode;
    }
    
    public final void setLogLevelFilter(final LogLevel logLevelFilter) {
        this.logLevelFilter = logLevelFilter;
    }
    
    /**
     * A log passes when the filter's severity is at most the log's severity. An unset filter uses
     * DEFAULT_LOG_LEVEL.
     */
    private LogLevel getLogLevelFilter() {
        LogLevel filter;
        if (this.logLevelFilter != null) {
            filter = this.logLevelFilter;
        }
        else {
            filter = Nelo2Defaults.DEFAULT_LOG_LEVEL;
        }
        return filter;
    }
    
    protected final NeloTransport getLogSender() {
        return this.logSender;
    }
    
    public final FileHandler getFileQueue() {
        return this.fileQueue;
    }
    
    /**
     * This is synchronized on this instance only. The file manager reached through NeloLog is
     * shared, so other instances' flushes are not locked out by it.
     */
    private synchronized void flushInternal() {
        try {
            this.checkInitialized();
            // Each queued event goes out through the writer registered under its event name, which
            // the send methods set to the owning instance's name, so one flush also sends other
            // instances' events.
            while (NeloLog.getFileManager().size() > 0) {
                final NeloEvent event = NeloLog.getFileManager().take();
                final NeloTransport sender = NeloLog.getLogWriter(event.getEventName());
                final NeloSendMode neloSendMode = sender.getNeloSendMode();
                // The mode is forced to ALL for a single send so that a restrictive mode such as
                // wifi-only cannot hold the event back, and the previous mode is then put back.
                sender.setNeloSendMode(NeloSendMode.ALL);
                sender.sendNeloEvent(event);
                sender.setNeloSendMode(neloSendMode);
            }
            // Once the shared queue is empty, the events the file queue returns from
            // takeExistingLogs are sent the same way. Any exception stops the flush and is only
            // logged.
            for (final NeloEvent event : this.fileQueue.takeExistingLogs()) {
                final NeloTransport sender = NeloLog.getLogWriter(event.getEventName());
                final NeloSendMode neloSendMode = sender.getNeloSendMode();
                sender.setNeloSendMode(NeloSendMode.ALL);
                sender.sendNeloEvent(event);
                sender.setNeloSendMode(neloSendMode);
            }
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[flushInternal] : " + ex.getMessage());
        }
    }
    
    private boolean initInternal(final String instanceName, final Application application, final String serverAddress, final int serverPort, final String projectName, final String projectVersion, final String userId) {
        try {
            // initialized is set before the file paths are built, because getFilesDirPath and the
            // setLogType and putCustomMessage calls below all need checkInitialized to pass.
            this.application = application;
            this.appContext = application.getApplicationContext();
            this.instanceName = instanceName;
            this.initialized = true;
            this.projectName = projectName;
            this.projectVersion = projectVersion;
            // The install-id file is shared by all projects, but the version file is per project:
            // project "shop" uses "nelo2_app_version_shop.id".
            final File installIdFile = new File(this.getFilesDirPath() + File.separator + "nelo2_install.id");
            final File versionFile = new File(this.getFilesDirPath() + File.separator + "nelo2_app_version_" + projectName + ".id");
            String sessionMessage;
            String neloEvent;
            String installId;
            // An existing install-id file means the app was installed earlier. The saved version
            // then decides between a plain session and an update.
            if (installIdFile.exists()) {
                installId = readFile(installIdFile, "");
                neloEvent = "SessionCreated";
                final String savedVersion = readFile(versionFile, "NoSavedVersion");
                // A missing or unreadable version file yields "NoSavedVersion", which counts as an
                // update. For example, a saved "1.0" with a current "1.1" gives event AppUpdated
                // and the message "SessionCreated > App Updated : 1.0 -> 1.1". projectVersion must
                // be non-null here.
                if (!projectVersion.equalsIgnoreCase(savedVersion)) {
                    try {
                        writeFile(projectVersion, versionFile);
                        neloEvent = "AppUpdated";
                        sessionMessage = "SessionCreated > App Updated : " + savedVersion + " -> " + projectVersion;
                    }
                    catch (Exception ex) {
                        sessionMessage = "SessionCreated";
                    }
                }
                else {
                    sessionMessage = "SessionCreated";
                    neloEvent = "SessionCreated";
                }
            }
            else {
                // On a first run the install id is a random UUID with its dashes removed, which
                // gives 32 hex characters.
                neloEvent = "AppInstalled";
                sessionMessage = "SessionCreated > App Installed";
                try {
                    installId = UUID.randomUUID().toString().replace("-", "");
                    if (!TextUtils.isEmpty(installId)) {
                        writeFile(installId, installIdFile);
                    }
                }
                catch (Exception ex) {
                    // When the id cannot be stored, it is dropped and the start is reported as a
                    // plain session instead of an install.
                    installId = "";
                    NeloLog.neloInstallId = "";
                    neloEvent = "SessionCreated";
                    sessionMessage = "SessionCreated";
                }
                try {
                    if (!TextUtils.isEmpty(projectVersion)) {
                        writeFile(projectVersion, versionFile);
                    }
                }
                catch (Exception ex) {
                    // the saved version is optional
                }
            }
            if (!TextUtils.isEmpty(installId)) {
                try {
                    final String upperInstallId = installId.toUpperCase();
                    if (this.logSender != null) {
                        this.logSender.getHandle().neloInstallId = upperInstallId;
                    }
                }
                catch (Exception ex) {
                    Log.e("[NELO2] NeloLog", "neloInstallID occur error");
                }
                NeloLog.neloInstallId = installId;
            }
            // A new session id is made on every initialization. If assigning it fails, "-" is used
            // instead.
            final String newSessionId = UUID.randomUUID().toString();
            try {
                this.sessionId = newSessionId.toUpperCase();
                if (this.logSender != null) {
                    this.logSender.getHandle().sessionId = this.sessionId;
                }
            }
            catch (Exception ex) {
                Log.e("[NELO2] NeloLog", "setSessionID occur error");
                this.sessionId = "-";
            }
            // The transport gets the session id set just above, or "-" if that was null, and an
            // empty install id when none could be read or created.
            this.logSender = new NeloTransport(this.appContext, projectName, projectVersion, serverAddress, serverPort, userId, com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(installId, ""), com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(this.getSessionId(), "-"), this.isDebugEnabled());
            this.logSender.setInstanceName(this.instanceName);
            // Each unset logcat flag falls back to the same Nelo2Defaults constant.
            this.logSender.setLogcatMain(this.enableLogcatMain != null ? this.enableLogcatMain : Nelo2Defaults.DEFAULT_SEND_LOGCAT_EVENTS);
            this.logSender.setLogcatRadio(this.enableLogcatRadio != null ? this.enableLogcatRadio : Nelo2Defaults.DEFAULT_SEND_LOGCAT_EVENTS);
            this.logSender.setLogcatEvents(this.enableLogcatEvents != null ? this.enableLogcatEvents : Nelo2Defaults.DEFAULT_SEND_LOGCAT_EVENTS);
            this.logSender.setRooted(com.nhncorp.nelo2.android.util.DeviceUtils.isRooted());
            this.logSender.setLocale(com.nhncorp.nelo2.android.util.DeviceUtils.getLocale());
            final TelephonyManager service;
            // "phone" is the value of Context.TELEPHONY_SERVICE. Without that service, carrier and
            // country code are not set, and a null operator name becomes "Unknown".
            if ((service = (TelephonyManager)this.appContext.getSystemService("phone")) != null) {
                this.logSender.setCarrier(com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(service.getNetworkOperatorName(), "Unknown"));
                this.logSender.setCountryCode(com.nhncorp.nelo2.android.util.DeviceUtils.getCountryCode(service));
            }
            this.logSender.setNeloSendMode(this.getNeloSendMode());
            this.fileQueue = new FileHandler(this.instanceName, this.isDebugEnabled());
            this.fileQueue.setMaxFileSize(this.fileQueueMaxSize);
            // Under SESSION_BASE, logs stored by earlier sessions are cleared. Under any other
            // mode, they are checked only when NetworkUtils reports that the mode allows sending
            // now.
            if (this.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
                this.fileQueue.clearLog();
            }
            else if (com.nhncorp.nelo2.android.util.NetworkUtils.isSendable(this.appContext, this.getNeloSendMode())) {
                this.fileQueue.checkExistingLog();
            }
            final SendInitLogMode sendInitLog = this.getSendInitLog();
            // The init log is sent at most once per instance object, even if initLogger runs
            // again. sessionLogSent becomes true even when sending is disabled and sendInternal
            // drops the event.
            if (!this.sessionLogSent) {
                if (sendInitLog != SendInitLogMode.NONE) {
                    // The current log type and filter are saved first so they can be restored
                    // afterwards.
                    final String logType = this.getLogTypeInternal();
                    final LogLevel logLevelFilter = this.getLogLevelFilter();
                    // The filter is lowered to DEBUG so the DEBUG-level init event is not filtered
                    // away by the user's setting.
                    this.setLogLevelFilter(LogLevel.DEBUG);
                    this.setLogType("NeloInit");
                    this.putCustomMessage("NeloEvent", neloEvent);
                    if (sendInitLog == SendInitLogMode.SEND_SESSION_WITH_SAVE) {
                        this.putCustomMessage("SessionSaved", "true");
                    }
                    // The type and custom keys are set before this send and undone only after it,
                    // so the init event is built while they are in place and later events are
                    // built after they are gone.
                    this.sendInternal(LogLevel.DEBUG, "", sessionMessage, null, (Throwable)null);
                    this.setLogType(logType);
                    this.setLogLevelFilter(logLevelFilter);
                    this.removeCustomMessage("NeloEvent");
                    if (sendInitLog == SendInitLogMode.SEND_SESSION_WITH_SAVE) {
                        this.removeCustomMessage("SessionSaved");
                    }
                    this.sessionLogSent = true;
                }
            }
            // An unset debugEnabled falls back to the default through isDebugEnabled.
            this.isDebugEnabled();
            final StringBuilder sb = new StringBuilder("[neloLogInstance] init : ");
            final StringBuilder summary = new StringBuilder();
            summary.append("NeloLogInstance{\n").append("projectName='" + this.projectName + '\n').append(", projectVersion='" + this.projectVersion + '\n').append(", sessionID='" + this.sessionId + '\n').append(", instanceName='" + this.instanceName + '\n').append(", sendSessionLog=" + this.sessionLogSent + '\n').append(", isInitialized=" + this.initialized + '\n').append(", nelo2Enable=" + this.nelo2Enabled + '\n').append(", debug=" + this.debugEnabled + '\n').append(", enableLogcatMain=" + this.enableLogcatMain + '\n').append(", enableLogcatRadio=" + this.enableLogcatRadio + '\n').append(", enableLogcatEvents=" + this.enableLogcatEvents + '\n').append(", sendInitLog=" + this.sendInitLog + '\n').append(", logLevelFilter=" + this.logLevelFilter + '\n').append(", neloSendMode=" + this.neloSendMode + '\n').append(", crashReportMode=" + this.crashReportMode + '\n').append(", NELO_FILE_QUEUE_MAX_SIZE=" + this.fileQueueMaxSize + '\n');
            if (this.logSender != null) {
                summary.append(", logType=" + this.logSender.getLogType() + '\n').append(", logSource=" + this.logSender.getLogSource() + '\n').append(", userId=" + this.logSender.getUserId() + '\n');
            }
            summary.append('}');
            sb.append((CharSequence)summary);
            this.isDebugEnabled();
            new StringBuilder("[neloLogInstance] transport : ").append(this.logSender.describe());
            // Reaching this point means initialization succeeded. Only a TransportException leads
            // to false.
            return true;
        }
        catch (TransportException ex) {
            Log.e("[NELO2] NeloLog", "[Init] error occur : " + ex.getMessage());
            return false;
        }
    }
    
    /**
     * The file is created if missing, and the FileWriter replaces any earlier content with the
     * encoded value. Exceptions reach the caller, which picks the fallback, while both writers are
     * still closed quietly.
     */
    private static void writeFile(final String value, final File file) throws Exception {
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        try {
            file.createNewFile();
            fileWriter = new FileWriter(file.getAbsoluteFile());
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(com.nhncorp.nelo2.android.util.StringUtils.encode(value));
        }
        finally {
            com.pelrira.selfiefood.camera.utils.CloseUtils.closeQuietly(bufferedWriter);
            com.pelrira.selfiefood.camera.utils.CloseUtils.closeQuietly(fileWriter);
        }
    }
    
    /**
     * Only the first line is read and decoded. Any failure, such as a missing file, returns
     * defaultValue.
     */
    private static String readFile(final File file, final String defaultValue) {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        String value = defaultValue;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            value = com.nhncorp.nelo2.android.util.StringUtils.decode(bufferedReader.readLine());
        }
        catch (Exception ex) {
            // the default value is returned
        }
        finally {
            com.pelrira.selfiefood.camera.utils.CloseUtils.closeQuietly(bufferedReader);
            com.pelrira.selfiefood.camera.utils.CloseUtils.closeQuietly(fileReader);
        }
        return value;
    }
    
    /**
     * A null message becomes "Nelo Log" and the event is stamped with the current time. Events
     * that are disabled or filtered out are dropped and never queued.
     */
    private void sendInternal(final LogLevel level, final String errorCode, final String message, final String location, final Throwable throwable) {
        try {
            this.checkInitialized();
            if (!this.isNelo2Enabled()) {
                Log.w("[NELO2] NeloLog", "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
                return;
            }
            if (this.getLogLevelFilter().getSeverity() <= level.getSeverity()) {
                final NeloEvent event = this.logSender.createLogEvent(com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(message, "Nelo Log"), level.name(), errorCode, location, System.currentTimeMillis(), throwable);
                event.setEventName(this.instanceName);
                NeloLog.getFileManager().offer(event);
                return;
            }
            new StringBuilder("[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : ").append(this.getLogLevelFilter().name()).append(" / now LogLevel : ").append(level.name());
        }
        catch (TransportException ex) {
            Log.e("[NELO2] NeloLog", "[sendInteranl] : " + ex.getMessage());
            return;
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[sendInteranl] : " + ex.getMessage());
        }
    }
    
    /**
     * Builds the crash event from the throwable through createCrashLogFromThrowable. It then
     * follows the same enabled, filter and queue steps as sendInternal.
     */
    private void sendCrashInternal(final LogLevel level, final String errorCode, final String message, final String location, final String detail, final Throwable throwable) {
        try {
            this.checkInitialized();
            if (!this.isNelo2Enabled()) {
                Log.w("[NELO2] NeloLog", "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
            }
            else if (this.getLogLevelFilter().getSeverity() <= level.getSeverity()) {
                final NeloEvent event = this.logSender.createCrashLogFromThrowable(level, detail, errorCode, message, null, throwable);
                event.setEventName(this.instanceName);
                NeloLog.getFileManager().offer(event);
            }
            else {
                new StringBuilder("[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : ").append(this.getLogLevelFilter().name()).append(" / now LogLevel : ").append(level.name());
            }
        }
        catch (TransportException ex) {
            Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + ex.getMessage());
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + ex.getMessage());
        }
    }
    
    /**
     * Before initialization, or when the transport fails, this returns the fallback "nelo2-log".
     * initInternal restores whatever value it returns after the init log.
     */
    private String getLogTypeInternal() {
        String logType;
        try {
            this.checkInitialized();
            logType = this.logSender.getLogType();
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[getLogTypeInternal] : + " + ex.getMessage());
            logType = "nelo2-log";
        }
        return logType;
    }
    
    /**
     * Falls back to "nelo2-android" the same way getLogTypeInternal does.
     */
    private String getLogSourceInternal() {
        String logSource;
        try {
            this.checkInitialized();
            logSource = this.logSender.getLogSource();
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[getLogSourceInternal] : + " + ex.getMessage());
            logSource = "nelo2-android";
        }
        return logSource;
    }
    
    /**
     * Throws RuntimeException, not TransportException, so callers that catch only TransportException let it
     * pass.
     */
    private void checkInitialized() {
        if (!this.initialized) {
            throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
        }
    }
    
    /**
     * An unset flag falls back to a Nelo2Defaults constant. The result decides the debug flag
     * given to the transport and to the file queue.
     */
    private boolean isDebugEnabled() {
        if (this.debugEnabled != null) {
            return this.debugEnabled.booleanValue();
        }
        return Nelo2Defaults.DEFAULT_SEND_LOGCAT_RADIO.booleanValue();
    }
    
    /**
     * Before initialization, or when the context has no files directory, this returns the device
     * data directory. Because of that fallback, the install and version files land outside the app
     * directory only when getFilesDir is null.
     */
    private String getFilesDirPath() {
        try {
            this.checkInitialized();
            if (this.appContext != null && this.appContext.getFilesDir() != null) {
                return this.appContext.getFilesDir().getAbsolutePath();
            }
        }
        catch (Exception ex) {
            Log.e("[NELO2] NeloLog", "[Nelo2] Init failed " + ex.toString() + " / message : " + ex.getMessage());
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }
    
    public final boolean isDebug() {
        return this.isDebugEnabled();
    }
}
