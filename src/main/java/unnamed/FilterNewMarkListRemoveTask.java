/*
 * Writes FilterSettings' entire new-mark id set under "filterNewMarkList" after unmarkFilterNew
 * has removed an id. The set is read when the task runs, so any later changes to it are written
 * too.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class FilterNewMarkListRemoveTask implements Runnable {
    final FilterSettings prefs;

    FilterNewMarkListRemoveTask(FilterSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.
                getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putStringSet("filterNewMarkList", this.prefs.newMarkList);
        ed.commit();
    }
}
