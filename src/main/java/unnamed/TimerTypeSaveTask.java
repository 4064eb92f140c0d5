/*
 * Stores the timer mode's id, not its ordinal, under "timerType"; getTimerType compares that
 * number with each mode's id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class TimerTypeSaveTask implements Runnable {
    private final FilterSettings prefs;

    private TimerTypeSaveTask(FilterSettings prefs) {
        this.prefs = prefs;
    }

    /**
     * Factory that setTimerType calls; it returns the task as a Runnable for SettingsExecutor.
     */
    public static Runnable create(FilterSettings prefs) {
        return new TimerTypeSaveTask(prefs);
    }

    @Override
    public final void run() {
        SharedPreferences sharedPref = FilterSettings.appContext.getSharedPreferences("preference_camera", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt("timerType", this.prefs.timerType.id);
        ed.commit();
    }
}
