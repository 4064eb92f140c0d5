/*
 * Stores the cached device level's numeric value under "deviceLevel" in "deviceInfo_pref";
 * getDeviceLevel passes that number to DeviceLevel.fromValue. The level is read when the task
 * runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class DeviceLevelSaveTask implements Runnable {
    final DeviceInfoPrefs prefs;

    DeviceLevelSaveTask(DeviceInfoPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = DeviceInfoPrefs.appContext.getSharedPreferences("deviceInfo_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("deviceLevel", this.prefs.deviceLevel.value);
        ed.commit();
    }
}
