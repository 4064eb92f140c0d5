/*
 * Commits the showNclickStatus debug flag under "showNclickStatsu", the exact key
 * isShowNclickStatus reads back. The value comes from the shared DebugSettings when the task runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class ShowNclickStatusSaveTask implements Runnable {
    final DebugSettings prefs;

    ShowNclickStatusSaveTask(DebugSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DebugSettings.appContext.getSharedPreferences("settingDebugMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("showNclickStatsu", prefs.showNclickStatus);
        ed.commit();
    }
}
