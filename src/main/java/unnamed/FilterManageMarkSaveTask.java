/*
 * Writes the filter-manage new-mark flag under "filterManageNewMark" in "preference_camera".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class FilterManageMarkSaveTask implements Runnable {
    final FilterSettings prefs;
    /**
     * The value is carried in the task itself, because FilterSettings keeps no cached copy of this
     * flag; isFilterManageNewMark reads the file on every call.
     */
    final boolean manageNewMark;

    FilterManageMarkSaveTask(FilterSettings prefs, boolean manageNewMark) {
        this.prefs = prefs;
        this.manageNewMark = manageNewMark;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("filterManageNewMark", this.manageNewMark);
        ed.commit();
    }
}
