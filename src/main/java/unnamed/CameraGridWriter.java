/*
 * Commits the cached AppSettings.cameraGrid value under cameraGrid in preference_setting;
 * setCameraGrid queues it on BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class CameraGridWriter implements Runnable {

    final AppSettings appSettings;

    CameraGridWriter(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        // The field is read and unboxed when run executes, so the latest value set is the one
        // written, and a null value would throw.
        editor.putBoolean("cameraGrid", appSettings.cameraGrid);
        editor.commit();
    }
}
