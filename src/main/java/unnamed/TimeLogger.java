/*
 * Uses elapsedRealtime, which keeps counting during deep sleep and does not change when the wall
 * clock is adjusted.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Logs how long steps take: log() gives the time since the previous step, logElapsed() the time
 * since start. The clock starts when the timer is made.
 */
public class TimeLogger {
    private final Logger logger;
    private long startTime;
    private long stepTime;

    public TimeLogger(Logger logger) {
        this.logger = logger;
        start();
    }

    /**
     * Resets both marks, so the next log and logElapsed measure from here.
     */
    public void start() {
        startTime = SystemClock.elapsedRealtime();
        stepTime = startTime;
    }

    public void log(String msg) {
        long now = SystemClock.elapsedRealtime();
        logger.debug(msg + " : " + (now - stepTime) + "ms");
        // Moving the step mark makes successive log calls report separate intervals: steps at 100
        // and 250 ms after start log 100ms, then 150ms.
        stepTime = now;
    }

    public long logElapsed(String msg) {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        logger.debug(msg + " : " + elapsed + "ms");
        // Leaves the step mark untouched and returns the total for the caller to use.
        return elapsed;
    }
}
