/*
 * Commits one fixed key and boolean to preference_setting. Both are captured at construction
 * rather than read from AppSettings fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class BooleanPrefWriter implements Runnable {

    final String key;

    final boolean value;

    BooleanPrefWriter(String key, boolean value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes before run returns.
        editor.commit();
    }
}
