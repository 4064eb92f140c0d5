/*
 * Each timer stores a start time from elapsedRealtime, with 0 meaning not running. The static
 * helpers drive the shared instance held by TrackerHolder.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Measures how long a screen, and an edit, stays open and logs it in whole seconds when it ends.
 */
public final class ScreenTracker {

    private long screenStart;
    private long editStart;

    public void start() {
        screenStart = SystemClock.elapsedRealtime();
    }

    public void stop() {
        // A stop with no start, or a second stop, logs nothing because the start time is 0 then.
        if (screenStart > 0) {
            // Integer division truncates, so 2999 ms logs "2".
            EventLogger.logEvent("Screen", "stay", String.valueOf((SystemClock.elapsedRealtime() - screenStart) / 1000));
            screenStart = 0;
        }
    }

    public void onEditStart() {
        editStart = SystemClock.elapsedRealtime();
    }

    public void onEditEnd() {
        // The same rule as stop: 0 means no edit is open, and the time is reset after logging so
        // it is counted once.
        if (editStart > 0) {
            EventLogger.logEvent("Edit", "stay", String.valueOf((SystemClock.elapsedRealtime() - editStart) / 1000));
            editStart = 0;
        }
    }

    public static void trackResume() {
        TrackerHolder.screenTracker.start();
    }

    public static void trackPause() {
        TrackerHolder.screenTracker.stop();
    }
}
