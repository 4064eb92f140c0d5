/*
 * Commits the cached AppSettings.needToRegisterServer value under needToRegisteServer, the key
 * getNeedToRegisterServer reads; setNeedToRegisterServer queues it on BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class RegisterServerWriter implements Runnable {

    final AppSettings appSettings;

    RegisterServerWriter(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        // The setter takes a primitive, so the field is non-null here; it is read when run
        // executes.
        editor.putBoolean("needToRegisteServer", appSettings.needToRegisterServer);
        editor.commit();
    }
}
