/*
 * Commits the date watermark debug flag under "waterMark_date" in "settingDebugMode", taking the
 * value from the shared DebugSettings when the task runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class WaterMarkDateSaveTask implements Runnable {
    final DebugSettings prefs;

    WaterMarkDateSaveTask(DebugSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DebugSettings.appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("waterMark_date", prefs.waterMarkDate);
        ed.commit();
    }
}
