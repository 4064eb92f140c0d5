package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the field as it is when run; the key must match isGeoMarkOn.
 */
final class GeoMarkSaveTask implements Runnable {
    final FilterSettings prefs;

    GeoMarkSaveTask(FilterSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putBoolean("geoMarkOff", this.prefs.geoMarkOn);
        ed.commit();
    }
}
