/*
 * Reads and writes a shortcut flag in a private shared-preferences store, through a static context
 * and a single eagerly made instance.
 */
package unnamed;

import android.content.Context;

/**
 * Flags kept across launches in the "preference_app" store; setContext must run first.
 */
public final class AppPrefs {

    static Context context;

    private static AppPrefs instance = new AppPrefs();

    public static void setContext(Context context) {
        AppPrefs.context = context;
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    private AppPrefs() {
    }

    /**
     * A missing key reads as true, so the first launch asks for the launcher shortcut.
     */
    public final boolean isShortcutRequested() {
        // The store is looked up again on every call rather than cached.
        return context.getSharedPreferences("preference_app", Context.MODE_PRIVATE).getBoolean("shortcutRequested", true);
    }

    public final void setShortcutRequested(boolean requested) {
        // apply() changes the in-memory value at once and writes it to disk in the background.
        context.getSharedPreferences("preference_app", Context.MODE_PRIVATE).edit().putBoolean("shortcutRequested", requested).apply();
    }
}
