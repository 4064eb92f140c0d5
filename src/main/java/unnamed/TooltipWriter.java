/*
 * Commits TooltipSettings.cameraTakeVideoLongPressTip under cameraTakeVideoLongPress in
 * preference_tooltip, a separate file from the app settings; setLongPressTooltip queues it on
 * BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class TooltipWriter implements Runnable {

    final TooltipSettings tooltipSettings;

    TooltipWriter(TooltipSettings tooltipSettings) {
        this.tooltipSettings = tooltipSettings;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = TooltipSettings.context.getSharedPreferences("preference_tooltip", Context.MODE_PRIVATE).edit();
        // The field is read and unboxed when run executes, so the latest value set is the one
        // written.
        editor.putBoolean("cameraTakeVideoLongPress", tooltipSettings.cameraTakeVideoLongPressTip);
        editor.commit();
    }
}
