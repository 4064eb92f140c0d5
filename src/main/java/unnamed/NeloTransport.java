/*
 * Builds NeloEvent records from a shared NeloHandle, device details and a cached host name, then
 * sends them through a connector taken from a lazily built ConnectorProvider. Each send runs under
 * one lock. When the network is not usable for the current send mode, the event goes to the
 * instance's file queue instead, unless the mode forbids saving. A TransportException during a
 * send gets exactly one retry, and anything else is logged. Crash logs add a device report and, if
 * enabled, logcat dumps read through the LogcatReader AsyncTask. The constructor checks the
 * version string before anything else, and setters change the shared handle or the fields copied
 * into every event.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.util.ExpiringCache;
import com.nhncorp.nelo2.android.util.NetworkUtils;
import com.nhncorp.nelo2.android.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class NeloTransport {

    /**
     * Holds project, server, user, session and custom-message settings. Event creation and
     * validateHandle read it, validateHandle and the setters change it in place, and getHandle
     * hands out this same object.
     */
    private NeloHandle handle = new NeloHandle();
    /**
     * Built once inside synchronized(this) by initConnectorFactory. sendLogData tries to build it
     * again if it is still null.
     */
    private ConnectorProvider connectorFactory = null;
    /**
     * Default port, used only when the reportPort passed to initConnectorFactory is zero or
     * negative.
     */
    private int port = 10006;
    private int timeout = 10000;
    private boolean debug = false;
    /**
     * Together with the next two flags, this decides which logcat buffers the crash-log builders
     * attach.
     */
    private boolean enableLogcatMain = false;
    private boolean enableLogcatRadio = false;
    private boolean enableLogcatEvents = false;
    private boolean isRooted = false;
    /**
     * setNeloSendMode keeps this copy equal to handle.neloSendMode. This copy is the one
     * sendLogData checks when deciding to send or to save.
     */
    private NeloSendMode neloSendMode = NeloSendMode.ALL;
    /**
     * carrier, countryCode and locale are copied as they are into every event, and they stay
     * "Unknown" until their setters are called.
     */
    private String carrier = "Unknown";
    private String countryCode = "Unknown";
    private String locale = "Unknown";
    /**
     * Chooses which NeloLog instance supplies the offline file queue and its maximum size.
     * createCrashLogFromThrowable also uses it as the event name.
     */
    private String instanceName = "NELO_Default";
    /**
     * Serializes whole sends, retry included. It must be reentrant because the retry call to
     * sendLogData locks again on the same thread while the outer call still holds the lock; each
     * finally releases one hold.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Only describe reports this value; the connector factory is given UTF-8 directly.
     */
    private String charsetName = "UTF-8";

    /**
     * Caches the device host name under the key "host" so that createLogEvent does not ask
     * NetworkUtils for it on every event. A missing entry is fetched again and stored.
     */
    private final ExpiringCache<String, String> cache;

    public NeloTransport(Context context, String projectName, String projectVersion, String reportServer, int reportPort, String userId, String neloInstallId,
                         String sessionId, boolean debug) throws TransportException {
        // Runs before any field is assigned, so a bad version throws and no instance is created.
        validateVersion(projectVersion);
        this.debug = debug;

        this.handle.projectName = projectName;
        this.handle.projectVersion = projectVersion;
        this.handle.reportServer = reportServer;
        this.handle.reportPort = reportPort;
        this.handle.userId = userId;
        this.handle.sessionId = sessionId;
        this.handle.neloInstallId = neloInstallId;
        this.handle.appContext = context;
        this.cache = new ExpiringCache<String, String>(10000L, 500L);
        // Builds the factory now with the given server and port. sendLogData rebuilds it only if
        // it is still null.
        initConnectorFactory(reportServer, reportPort, debug);
    }

    public final NeloHandle getHandle() {
        return this.handle;
    }

    private void initConnectorFactory(String reportServer, int reportPort, boolean debug) {
        synchronized (this) {
            if (connectorFactory == null) {
                int port = this.port;
                String host = "127.0.0.1";
                if ((reportServer != null)
                        && (reportServer.length() > 0)) {
                    host = reportServer;
                }

                if (reportPort > 0) {
                    port = reportPort;
                }

                this.connectorFactory = new ConnectorProvider(host, port, Charset.forName("UTF-8"), this.timeout,
                        "thrift");

                this.connectorFactory.setDebug(debug);
            }
        }
    }

    public final void setNeloSendMode(NeloSendMode mode) {
        this.handle.neloSendMode = mode;
        this.neloSendMode = mode;
    }

    public final NeloSendMode getNeloSendMode() {
        return this.neloSendMode;
    }

    public final void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * Public entry point; it always allows one retry.
     */
    public final void sendNeloEvent(NeloEvent logData) {
        sendLogData(logData, true);
    }

    /**
     * Checks the event and the factory, then either sends through a connector or queues the event
     * offline. needRetry is true on the first attempt and false on the retry, so at most two
     * attempts are made.
     */
    private void sendLogData(NeloEvent logData, boolean needRetry) {
        Transport conn = null;
        lock.lock();
        try {
            // A null event throws, and the catch below retries once with the same null. That
            // attempt fails the same way and is logged as a retry error.
            if (logData == null) {
                Log.e("[NELO2] Transport", "[Transport] sendNeloEvent : logData is null");
                throw new TransportException("Log Information is null.");
            }

            if (this.connectorFactory == null) {
                Log.w("[NELO2] Transport", "[Transport] sendNeloEvent : connectorFactory is null");
                initConnectorFactory(handle.reportServer, handle.reportPort, debug);
            }

            if (this.connectorFactory == null) {
                Log.e("[NELO2] Transport", "[Transport] sendNeloEvent : connectorFactory create failed");
                throw new TransportException("connectorFactory is null");
            }

            // Events without a project name or version are rejected and go through the retry path.
            if ((TextUtils.isEmpty(logData.getProjectName()))
                    || (TextUtils.isEmpty(logData.getProjectVersion()))) {
                Log.e("[NELO2] Transport",
                        new StringBuilder("[Transport] sendNeloEvent : required field is missing > projectName : ")
                                .append(logData.getProjectName()).append(" / projectVersion : ").append(logData.getProjectVersion()).toString());
                throw new TransportException("Project Information is null");
            }

            // network check & nelo send mode
            new StringBuilder("[Transport] check network and nelo send mode : ").append(this.neloSendMode);
            // NetworkUtils decides, from the context and the send mode, whether to send now or to
            // fall back to the file queue.
            if (NetworkUtils.isSendable(this.handle.appContext, this.neloSendMode)) {
                // If getConnector returns null, the event is neither sent nor saved.
                conn = this.connectorFactory.getConnector();
                if (conn != null) {
                    // Passes needRetry on as the connector's flag. ThriftConnector suppresses its
                    // own error logs when the flag is true, so only the final attempt logs.
                    conn.sendEvent(logData, needRetry);
                    new StringBuilder("[Transport] sending log data  [server : ")
                            .append(handle.reportServer)
                            .append(" / port : ")
                            .append(handle.reportPort)
                            .append("]")
                            .append(" :  ")
                            .append("\n")
                            .append(logData).toString();
                }
            } else {
                // Offline path: unless the mode says not to save, the event is written to the
                // instance's file queue, and the maximum file size is refreshed before each save.
                if (this.neloSendMode != NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE) {
                    FileHandler fileHandler = NeloLog.getInstance(this.instanceName).getFileQueue();
                    fileHandler.setMaxFileSize(NeloLog.getMaxFileSize(this.instanceName));
                    fileHandler.saveEvent(logData);
                }
                // finally still runs after this return and releases the lock; conn is null on this
                // path.
                return;
            }
        } catch (TransportException te) {
            if (needRetry) {
                new StringBuilder("[NELO2] sendNeloEvent Retry (").append(System.currentTimeMillis())
                        .append(") : ").append("Error Occur Retry to Send log..   ").append("\n")
                        .append(te.getMessage()).toString();
                // The recursive call takes the lock again on this thread. Its own finally closes
                // its own connector and releases one hold, and the outer finally releases the
                // other.
                sendLogData(logData, false);
            } else {
                Log.e("[NELO2] Transport", new StringBuilder("[NELO2] sendNeloEvent (")
                        .append(System.currentTimeMillis()).append(") : ").append("Retry Error..   ")
                        .append("\n").append(te.getMessage()).toString());
            }
        } catch (Exception e) {
            Log.e("[NELO2] Transport",
                    new StringBuilder("[NELO2] ").append("(").append(System.currentTimeMillis())
                            .append(") : ").append("error occurred..").append(e.toString()).append(" / message : ").append(e.getMessage()).toString());
        } finally {
            // For ThriftConnector, close schedules a delayed disconnect rather than closing right
            // away.
            if (conn != null) {
                conn.close();
            }
            lock.unlock();
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String getUserId() {
        return this.handle.userId;
    }

    /**
     * Runs LogcatReader and blocks on get() until it finishes. A null result, an interrupt or an
     * execution failure all give "-".
     */
    private String getLogcatInfo(String bufferName) {
        try {
            LogcatReader getLogcatInfoTask = new LogcatReader();
            String logcat = getLogcatInfoTask.execute(bufferName).get();
            return StringUtils.defaultIfNull(logcat, "-");
        } catch (InterruptedException e) {
            Log.w("[NELO2] Transport", "[getLogcatInfo] InterruptedException occur : " + e);
        } catch (ExecutionException e) {
            Log.w("[NELO2] Transport", "[getLogcatInfo] ExecutionException occur : " + e);
        }
        return "-";
    }

    /**
     * Checks the handle, builds the base event, then adds the device report decoded as UTF-8 under
     * DmpData and marks the source as CrashDump. brokenInfo and crashType are dereferenced, so
     * neither may be null.
     */
    public final NeloEvent createCrashLog(LogLevel crashType, String location, String errerCode,
                                          String logBody, String sessionId, BrokenInfo brokenInfo) throws TransportException,
            IOException, ClassNotFoundException {
        validateHandle();

        NeloEvent log = createLogEvent(StringUtils.defaultIfNull(logBody, "Nelo Crash Log"), crashType.name(), errerCode, location,
                System.currentTimeMillis(), brokenInfo.throwable);
        log.putField("DmpData", new String(DeviceReport.buildReport(handle, brokenInfo.throwable), "UTF-8"));
        log.setLogSource("CrashDump");
        // A given sessionId replaces the SessionID that createLogEvent copied from the handle.
        if (sessionId != null) {
            log.putField("SessionID", StringUtils.defaultIfNull(sessionId, "-"));
        }

        // Each enabled buffer adds one blocking logcat read to the crash-log build.
        if (this.enableLogcatMain)
            log.putField("LogcatMain", getLogcatInfo("main"));
        if (this.enableLogcatRadio)
            log.putField("LogcatRadio", getLogcatInfo("radio"));
        if (this.enableLogcatEvents) {
            log.putField("LogcatEvents", getLogcatInfo("events"));
        }
        return log;
    }


    /**
     * Same steps as createCrashLog, but it takes the throwable directly and also sets the event
     * name to instanceName.
     */
    public final NeloEvent createCrashLogFromThrowable(LogLevel crashType, String location, String errerCode,
                                                       String logBody, String sessionId, Throwable cause) throws TransportException,
            IOException, ClassNotFoundException {
        validateHandle();

        NeloEvent log = createLogEvent(StringUtils.defaultIfNull(logBody, "Nelo Crash Log"), crashType.name(), errerCode, location,
                System.currentTimeMillis(), cause);
        log.setEventName(this.instanceName);
        log.putField("DmpData", new String(DeviceReport.buildReport(handle, cause), "UTF-8"));
        log.setLogSource("CrashDump");
        if (sessionId != null) {
            log.putField("SessionID", StringUtils.defaultIfNull(sessionId, "-"));
        }

        if (this.enableLogcatMain)
            log.putField("LogcatMain", getLogcatInfo("main"));
        if (this.enableLogcatRadio)
            log.putField("LogcatRadio", getLogcatInfo("radio"));
        if (this.enableLogcatEvents) {
            log.putField("LogcatEvents", getLogcatInfo("events"));
        }
        return log;
    }

    /**
     * Checks run in order and the first failure throws. As a side effect, an empty userId is
     * replaced by "-" in the handle, so every later event also carries "-".
     */
    private void validateHandle() throws TransportException {
        if (TextUtils.isEmpty(this.handle.reportServer)) {
            throw new TransportException("Report Server address is invalid");
        }
        if (this.handle.reportPort <= 0) {
            throw new TransportException("Report Server port is invalid");
        }
        if (TextUtils.isEmpty(this.handle.projectName)) {
            throw new TransportException("Application id is invalid");
        }
        if (this.handle.timeOut < 0) {
            throw new TransportException("Timeout is negative");
        }

        if (TextUtils.isEmpty(this.handle.userId)) {
            this.handle.userId = "-";
        }
    }

    /**
     * The first character must be a letter or digit, and the rest may be letters, digits or dots.
     * Example: "1.0.3" passes, ".1" fails on its first character and "1-beta" fails at the '-'.
     * Character.isLetterOrDigit also accepts non-ASCII letters.
     */
    private static void validateVersion(String version) throws TransportException {
        if (TextUtils.isEmpty(version))
            throw new TransportException("Version string is invalid.");

        if (!Character.isLetterOrDigit(version.charAt(0))) {
            throw new TransportException("Version string is invalid.");
        }

        for (int index = 1; index < version.length(); ++index) {
            char c = version.charAt(index);
            if ((c != '.') && (!Character.isLetterOrDigit(c)))
                throw new TransportException("Version string is invalid.");
        }
    }

    /**
     * Null or empty values throw. getLogType falls back to "nelo2-log" while no value is set.
     */
    public final boolean setLogType(String logType) throws TransportException {
        if ((logType == null) || (logType.length() == 0)) {
            throw new TransportException("Log Type  is invalid");
        }

        this.handle.logType = logType;
        return true;
    }

    /**
     * Falls back to "nelo2-android" while no source is set or the source is empty.
     */
    public final String getLogSource() {
        return TextUtils.isEmpty(handle.logSource) ? "nelo2-android" : this.handle.logSource;
    }

    public final boolean setLogSource(String logSource) throws TransportException {
        if ((logSource == null) || (logSource.length() == 0)) {
            throw new TransportException("Log Source  is invalid");
        }

        this.handle.logSource = logSource;
        return true;
    }

    public final String getLogType() {
        return TextUtils.isEmpty(handle.logType) ? "nelo2-log" : this.handle.logType;
    }

    /**
     * Creates the map on first use. A repeated key replaces the earlier value, and a null value is
     * stored as given.
     */
    public final boolean putCustomMessage(String key, String value) throws TransportException {
        if (TextUtils.isEmpty(key)) {
            throw new TransportException("CustomMessage Key is invalid");
        }

        if (this.handle.customMessage == null) {
            this.handle.customMessage = new HashMap<String, String>();
        }

        this.handle.customMessage.put(key, value);

        return true;
    }

    public final void removeCustomMessage(String key) {
        if (this.handle.customMessage != null)
            this.handle.customMessage.remove(key);
    }

    /**
     * Fills a new event from the handle, the device and this transport's settings; createCrashLog
     * and createCrashLogFromThrowable build on it. sendTime is used as given.
     */
    public final NeloEvent createLogEvent(String logBody, String logLevel,
                                          String errorCode, String logLocation, long sendTime,
                                          Throwable throwable) throws TransportException {
        // Without a context, neither the host name nor the network type can be read, so the event
        // is refused.
        if (this.handle == null || this.handle.appContext == null) {
            Log.e("[NELO2] Transport", "[Transport] getThriftNeloEvent : Nelo Handle / Context is null");
            throw new TransportException("[Init Error]", " Nelo Handle / Context is null");
        }

        final NeloEvent event = new NeloEvent();
        {
            event.setProjectName(this.handle.projectName);
            event.setProjectVersion(this.handle.projectVersion);
            event.setLogType(this.getLogType());
            event.setLogSource(this.getLogSource());

            // Uses the cached host name when present; otherwise it looks it up and caches the
            // result.
            String hostName = cache.get("host");
            if (hostName == null) {
                hostName = NetworkUtils.getHostName(this.handle.appContext);
                cache.put("host", hostName);
            }
            event.setHost(hostName);
            event.setBody(logBody);
            event.setSendTime(sendTime);

            event.putField("logLevel", logLevel);
            event.putField("errorCode", errorCode);
            // UserId is whatever the handle holds at this moment, and is "-" only after
            // validateHandle has run.
            event.putField("UserId", this.handle.userId);
            event.putField("Location", logLocation);
            event.putField("SessionID", this.handle.sessionId);
            event.putField("NeloInstallID", this.handle.neloInstallId);
            event.putField("Platform", new StringBuilder("Android ").append(Build.VERSION.RELEASE).toString());
            event.putField("DeviceModel", Build.MODEL);
            event.putField("NeloSDK", "nelo-android-sdk-0.10.2");
            event.putField("NetworkType", NetworkUtils.getNetworkType(this.handle.appContext));
            event.putField("Rooted", (this.isRooted) ? "Rooted" : "Not Rooted");
            event.putField("Carrier", this.carrier);
            event.putField("CountryCode", this.countryCode);
            event.putField("Locale", this.locale);

            // With a throwable, the full stack trace goes into Exception. Cause gets the cause's
            // toString, or the throwable's own message when there is no cause.
            if (throwable != null) {
                StringWriter sw = new StringWriter();
                throwable.printStackTrace(new PrintWriter(sw));

                event.putField("Exception", sw.toString());
                event.putField("Cause",
                        (throwable.getCause() != null) ? throwable.getCause().toString() : throwable.getMessage());

                // When no location is given, the top stack frame replaces the null Location set
                // above.
                if ((logLocation == null) && (throwable.getStackTrace() != null)
                        && (throwable.getStackTrace().length > 0)) {
                    event.putField("Location", throwable.getStackTrace()[0].toString());
                }
            }
        }

        // Custom messages are added last, after all the standard fields.
        if (this.handle.customMessage != null) {
            Set<String> keys = this.handle.customMessage.keySet();
            for (Iterator<String> keysIt = keys.iterator(); keysIt.hasNext(); ) {
                final String aKey = (String) keysIt.next();
                event.putFieldOrDash(aKey, (String) this.handle.customMessage.get(aKey));
            }
        }
        return event;
    }

    public final void setLogcatMain(boolean enable) {
        this.enableLogcatMain = enable;
    }

    public final void setLogcatRadio(boolean enable) {
        this.enableLogcatRadio = enable;
    }

    public final void setLogcatEvents(boolean enable) {
        this.enableLogcatEvents = enable;
    }

    public final void setRooted(boolean isRooted) {
        this.isRooted = isRooted;
    }

    public final void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Debug dump of the settings, one per line.
     */
    protected final String describe() {
        return "Transport{" +
                "handle=" + this.handle + "\n" +
                ", port=" + this.port + "\n" +
                ", timeout=" + this.timeout + "\n" +
                ", debug=" + this.debug + "\n" +
                ", enableLogcatMain=" + this.enableLogcatMain + "\n" +
                ", enableLogcatRadio=" + this.enableLogcatRadio + "\n" +
                ", enableLogcatEvents=" + this.enableLogcatEvents + "\n" +
                ", isRooted=" + this.isRooted + "\n" +
                ", neloSendMode=" + this.neloSendMode + "\n" +
                ", carrier='" + this.carrier + "'" + "\n" +
                ", countryCode='" + this.countryCode + "'" + "\n" +
                ", locale='" + this.locale + "'" + "\n" +
                ", instancename='" + this.instanceName + "'" + "\n" +
                ", charsetName='" + this.charsetName + "'" + "\n" +
                "}";
    }


    /**
     * AsyncTask that dumps one logcat buffer in the background. getLogcatInfo starts it and waits
     * for its result.
     */
    public final class LogcatReader  extends AsyncTask<String, Void, String> {

        @Override
        protected final String doInBackground(String... params) {
            return readLogcat(params);
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        private String readLogcat(String... params) {
            try {
                // Exactly one buffer name is required; otherwise it returns null, which
                // getLogcatInfo turns into "-".
                if ((params == null) || (params.length != 1)) {
                    Log.e("[NELO2] Transport",
                            "[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : parameter length is not 1 > " + params.length);
                    return null;
                }

                String buffer = params[0];

                StringBuffer logcatInfo = new StringBuffer();

                // Dumps (-d) the named buffer and exits, in threadtime format, at Debug priority
                // and above for all tags.
                String cmd = "logcat -b " + buffer + " -d -v threadtime *:D";

                Process proc = Runtime.getRuntime().exec(cmd);
                BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line = "";
                // Reads the process output to the end, adding a newline after each line.
                while ((line = reader.readLine()) != null) {
                    String log = new StringBuilder(line).append("\n").toString();
                    logcatInfo.append(log);
                }

                // Empty output logs a warning and falls through to return "-".
                if (logcatInfo.length() > 0) {
                    return logcatInfo.toString();
                }

                Log.w("[NELO2] Transport", new StringBuilder("[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : [")
                        .append(buffer).append("] read size :  ").append(logcatInfo.length()).toString());
            } catch (IOException e) {
                Log.e("[NELO2] Transport", new StringBuilder("[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> ")
                        .append(e.toString()).append(" / ").append(e.getMessage()).toString());
            } catch (Exception e) {
                Log.e("[NELO2] Transport", new StringBuilder("[Nelo2GetLogcatInfo] Nelo2GetLogcatInfo : get logcat info failed IOException> ")
                        .append(e.toString()).append(" / ").append(e.getMessage()).toString());
            }
            return "-";
        }
    }
}
