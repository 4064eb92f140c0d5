/*
 * Five levels ranked by severity 0 to 4. For example, with a WARN filter, ERROR (3) is sent and
 * INFO (1) is not.
 */
package unnamed;

/**
 * Level of a log event; an event is sent when its severity is at least the filter's.
 */
public enum LogLevel {
    DEBUG(0), INFO(1), WARN(2), ERROR(3), FATAL(4);

    private final int severity;

    LogLevel(int severity) {
        this.severity = severity;
    }

    public final int getSeverity() {
        return severity;
    }
}
