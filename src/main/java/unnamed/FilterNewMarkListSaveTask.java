/*
 * Writes the entire new-mark id set under "filterNewMarkList" after markFilterNew has added an id.
 * The stored set replaces the earlier one for that key rather than being merged with it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class FilterNewMarkListSaveTask implements Runnable {
    final FilterSettings prefs;

    FilterNewMarkListSaveTask(FilterSettings prefs) {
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
