/*
 * Saves FilterSettings' filter-button new-mark flag under "filterButtonNewMark". The Boolean field
 * is unboxed when the task runs, so it writes whatever setFilterButtonNewMark assigned most
 * recently.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class FilterButtonMarkSaveTask implements Runnable {
    final FilterSettings prefs;

    FilterButtonMarkSaveTask(FilterSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("filterButtonNewMark", this.prefs.filterButtonNewMark);
        ed.commit();
    }
}
