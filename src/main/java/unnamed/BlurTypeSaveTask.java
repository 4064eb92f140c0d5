/*
 * Saves FilterSettings' blur mode as its enum ordinal under "blurType" in "preference_camera",
 * which is the number getBlurType compares against each mode's ordinal.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class BlurTypeSaveTask implements Runnable {
    private final FilterSettings prefs;

    private BlurTypeSaveTask(FilterSettings prefs) {
        this.prefs = prefs;
    }

    /**
     * Factory that setBlurType uses; it returns the task as a plain Runnable for SettingsExecutor.
     */
    public static Runnable create(FilterSettings prefs) {
        return new BlurTypeSaveTask(prefs);
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("blurType", this.prefs.blurType.ordinal());
        ed.commit();
    }
}
