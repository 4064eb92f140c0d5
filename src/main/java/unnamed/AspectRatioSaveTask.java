/*
 * Stores FilterSettings' aspect ratio as its GridRatio code under "aspectRatio". The field is read
 * when the task runs, so two setter calls made before it runs both store the later value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class AspectRatioSaveTask implements Runnable {
    final FilterSettings prefs;

    AspectRatioSaveTask(FilterSettings prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("aspectRatio", this.prefs.aspectRatio.code);
        ed.commit();
    }
}
