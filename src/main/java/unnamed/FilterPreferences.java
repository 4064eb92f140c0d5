/*
 * Enum singleton that holds the shared notifier and the favorites database. The database is made
 * on first use.
 */
package unnamed;

import com.pelrira.selfiefood.camera.FoodApplication;

public enum FilterPreferences {
    INSTRANCE;

    private FavoriteDatabase database;
    private final PreferenceNotifier notifier = new PreferenceNotifier();

    public final PreferenceNotifier getNotifier() {
        return this.notifier;
    }

    /**
     * Created on the first call with the application context, then reused for every later call.
     */
    public final FavoriteDatabase getDatabase() {

        if (this.database == null) {
            this.database = new FavoriteDatabase(FoodApplication.getContext());
        }

        return this.database;
    }
}
