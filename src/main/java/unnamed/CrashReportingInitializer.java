/*
 * Starts NeloReportTask on a BackgroundTask unless the Nelo log is already initialized.
 */
package unnamed;

import android.app.Application;

public final class CrashReportingInitializer {

    public static void initCrashReporting(Application application) {
        if (!NeloLog.isInitialized()) {
            new BackgroundTask(new NeloReportTask(application)).execute();
        }
    }
}
