/*
 * Commits the cached AppSettings.pushNotificationUse value under pushNotificationUse in
 * preference_setting; setPushNotificationUse queues it on BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class PushNotificationWriter implements Runnable {

    final AppSettings appSettings;

    PushNotificationWriter(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        // The setter takes a primitive, so the field is non-null here; it is read when run
        // executes.
        editor.putBoolean("pushNotificationUse", appSettings.pushNotificationUse);
        editor.commit();
    }
}
