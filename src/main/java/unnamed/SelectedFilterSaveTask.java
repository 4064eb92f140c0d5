/*
 * Stores the selected filter's id under "selectedFilter" in "preference_camera", where
 * getSelectedFilter reads it and passes it to FilterType.fromId. The field is read when the task
 * runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class SelectedFilterSaveTask implements Runnable {

    final FilterSettings prefs;

    SelectedFilterSaveTask(FilterSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("selectedFilter", this.prefs.selectedFilter.id);
        ed.commit();
    }
}
