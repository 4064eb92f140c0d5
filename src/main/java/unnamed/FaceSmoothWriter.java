/*
 * Commits the cached AppSettings.faceSmooth value under faceSmooth in preference_setting;
 * setFaceSmooth queues it on BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class FaceSmoothWriter implements Runnable {

    final AppSettings appSettings;

    FaceSmoothWriter(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        // The field is read and unboxed when run executes, so the latest value set is written, and
        // a null value would throw.
        editor.putBoolean("faceSmooth", appSettings.faceSmooth);
        editor.commit();
    }
}
