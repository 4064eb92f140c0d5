/*
 * Writes FilterSettings' cached camera id under "cameraId" in "preference_camera". getCameraId
 * reads it back and returns 0 when the key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class CameraIdSaveTask implements Runnable {
    final FilterSettings prefs;

    CameraIdSaveTask(FilterSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("cameraId", this.prefs.cameraId);
        ed.commit();
    }
}
