/*
 * Constants shared across the package: the standard log field names and the default values for
 * logcat sending, init-log mode, log level, send mode and crash-report mode.
 */
package unnamed;

public final class Nelo2Defaults {

    /**
     * Field names as they appear in a log record, mixing capitalized and lower-case forms, which
     * must be matched exactly.
     */
    public static final String[] LOG_FIELD_NAMES = new String[] {
            "body",
            "Carrier",
            "Cause",
            "CountryCode",
            "DeviceModel",
            "DmpData",
            "errorCode",
            "Exception",
            "host",
            "Locale",
            "Location",
            "logSource",
            "logType",
            "LogcatEvents",
            "LogcatMain",
            "LogcatRadio",
            "logLevel",
            "NeloSDK",
            "NetworkType",
            "Platform",
            "projectName",
            "projectVersion",
            "Rooted",
            "sendTime",
            "SessionID",
            "UserId"};

    /**
     * By default only the main logcat buffer is sent; the radio and events buffers are off.
     */
    public static final Boolean DEFAULT_SEND_LOGCAT_MAIN = true;

    public static final Boolean DEFAULT_SEND_LOGCAT_RADIO = false;

    public static final Boolean DEFAULT_SEND_LOGCAT_EVENTS = false;

    public static final SendInitLogMode DEFAULT_SEND_INIT_LOG = SendInitLogMode.NONE;

    public static final LogLevel DEFAULT_LOG_LEVEL = LogLevel.DEBUG;

    public static final NeloSendMode DEFAULT_SEND_MODE = NeloSendMode.ALL;

    public static final CrashReportMode DEFAULT_MODE = CrashReportMode.SLIENT;
}
