/*
 * Commits the cached AppSettings.requestPermissionFirstLaunch value under the same key in
 * preference_setting; clearRequestPermissionFirstLaunch obtains it through create and queues it on
 * BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class RequestPermissionWriter implements Runnable {

    private final AppSettings appSettings;

    private RequestPermissionWriter(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    /**
     * The constructor is private, so this is the only way to get an instance, and it is returned
     * as a plain Runnable.
     */
    public static Runnable create(AppSettings appSettings) {
        return new RequestPermissionWriter(appSettings);
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        // Reads the field when run executes; the only caller shown sets it to false first.
        editor.putBoolean("requestPermissionFirstLaunch", appSettings.requestPermissionFirstLaunch);
        editor.commit();
    }
}
