/*
 * Commits the filter-name watermark debug flag under "waterMark_filterName", the key
 * isWaterMarkFilterName reads, using the value DebugSettings holds when the task runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class WaterMarkFilterNameSaveTask implements Runnable {
    final DebugSettings prefs;

    WaterMarkFilterNameSaveTask(DebugSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DebugSettings.appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("waterMark_filterName", prefs.waterMarkFilterName);
        ed.commit();
    }
}
