/*
 * Commits the location watermark debug flag under "waterMark_location" in "settingDebugMode", the
 * key isWaterMarkLocation reads. The field is unboxed when the task runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class WaterMarkLocationSaveTask implements Runnable {
    final DebugSettings prefs;

    WaterMarkLocationSaveTask(DebugSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DebugSettings.appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("waterMark_location", prefs.waterMarkLocation);
        ed.commit();
    }
}
