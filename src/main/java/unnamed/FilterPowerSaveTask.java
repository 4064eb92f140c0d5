/*
 * Saves one filter's two strength values under keys built from its id; loadFilterPower reads the
 * same keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

final class FilterPowerSaveTask implements Runnable {
    final FilterSettings prefs;
    final FoodFilters.FilterType filter;

    FilterPowerSaveTask(FilterSettings prefs, FoodFilters.FilterType filter) {
        this.prefs = prefs;
        this.filter = filter;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        // For a filter with id 7, alpha goes to "filterPower_7" and tintAmount to
        // "filterPower_front_7". Both values are read from the filter object when the task runs.
        ed.putFloat("filterPower_" + this.filter.id, this.filter.alpha);
        ed.putFloat("filterPower_front_" + this.filter.id, this.filter.tintAmount);
        ed.commit();
    }
}
