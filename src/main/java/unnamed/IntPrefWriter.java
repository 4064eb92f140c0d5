/*
 * Commits one fixed key and int value to preference_setting; AppSettings.put creates one for each
 * save-route or media-directory write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class IntPrefWriter implements Runnable {

    final String key;

    final int value;

    IntPrefWriter(String key, int value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit writes before run returns.
        editor.commit();
    }
}
