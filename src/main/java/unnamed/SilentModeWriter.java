/*
 * Commits the cached AppSettings.silentMode value under silentMode2 in preference_setting;
 * setSilentMode queues it on BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class SilentModeWriter implements Runnable {

    final AppSettings appSettings;

    SilentModeWriter(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        // The field is read and unboxed when run executes, so the latest value set is written, and
        // a null value would throw.
        editor.putBoolean("silentMode2", appSettings.silentMode);
        editor.commit();
    }
}
