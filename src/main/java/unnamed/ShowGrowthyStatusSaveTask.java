/*
 * Commits the showGrowthyStatus debug flag under "showGrowthyStatus" in "settingDebugMode". The
 * Boolean is read from the shared DebugSettings and unboxed when the task runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class ShowGrowthyStatusSaveTask implements Runnable {
    final DebugSettings prefs;

    ShowGrowthyStatusSaveTask(DebugSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DebugSettings.appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("showGrowthyStatus", prefs.showGrowthyStatus);
        ed.commit();
    }
}
