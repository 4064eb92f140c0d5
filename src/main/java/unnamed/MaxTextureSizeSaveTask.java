/*
 * Commits the maximum texture size under "maxTexuterSize". If the setter saw a changed value, the
 * task then re-detects the device level.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class MaxTextureSizeSaveTask implements Runnable {
    final DeviceInfoPrefs prefs;
    final boolean refresh;

    MaxTextureSizeSaveTask(DeviceInfoPrefs prefs, boolean refresh) {
        this.prefs = prefs;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DeviceInfoPrefs.appContext.getSharedPreferences("deviceInfo_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("maxTexuterSize", this.prefs.maxTextureSize);
        ed.commit();

        if (refresh) {
            // This runs after the commit. setDeviceLevel logs the level and queues a
            // DeviceLevelSaveTask, so one texture-size change leads to two separate saves.
            DeviceInfo.DeviceLevel deviceLevel = DeviceInfo.detect();
            DeviceInfoPrefs.getInstance().setDeviceLevel(deviceLevel);
        }
    }
}
