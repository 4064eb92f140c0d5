/*
 * Commits DebugSettings' saveFilterInfo flag under "saveFilterInfo" in "settingDebugMode", the key
 * isSaveFilterInfo reads. The Boolean is unboxed when the task runs, so it must have been set
 * first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class SaveFilterInfoSaveTask implements Runnable {
    final DebugSettings prefs;

    SaveFilterInfoSaveTask(DebugSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DebugSettings.appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("saveFilterInfo", prefs.saveFilterInfo);
        ed.commit();
    }
}
