/*
 * Saves the selected cell type's ordinal under "selectedFilterModelType";
 * getSelectedFilterModelType uses that number as an index into CellType.values().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class FilterModelTypeSaveTask implements Runnable {
    final FilterSettings prefs;
    /**
     * The type is captured when the task is queued, so the task writes the type it was given even
     * if the field changes before it runs.
     */
    final FilterItem2.CellType modelType;

    FilterModelTypeSaveTask(FilterSettings prefs, FilterItem2.CellType modelType) {
        this.prefs = prefs;
        this.modelType = modelType;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("selectedFilterModelType", this.modelType.ordinal());
        ed.commit();
    }
}
