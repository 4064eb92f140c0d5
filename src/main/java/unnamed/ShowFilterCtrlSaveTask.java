/*
 * Commits DebugSettings' showFilterCtrl flag under "cameraShowFilterCtrl" in "settingDebugMode",
 * the key isShowFilterCtrl reads. The value is taken from the shared instance when the task runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class ShowFilterCtrlSaveTask implements Runnable {
    final DebugSettings prefs;

    ShowFilterCtrlSaveTask(DebugSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DebugSettings.appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("cameraShowFilterCtrl", prefs.showFilterCtrl);
        ed.commit();
    }
}
