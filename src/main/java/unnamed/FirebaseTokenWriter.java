/*
 * Commits the cached AppSettings.firebaseToken value under firebaseToken in preference_setting;
 * setFirebaseToken queues it on BackgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class FirebaseTokenWriter implements Runnable {

    final AppSettings appSettings;

    FirebaseTokenWriter(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor
                = AppSettings.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).edit();
        // The field is read when run executes, so the latest token set before then is the one
        // written.
        editor.putString("firebaseToken", appSettings.firebaseToken);
        editor.commit();
    }
}
