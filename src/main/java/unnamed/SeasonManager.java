/*
 * Process-wide singleton that reads and writes three values in the private "preference_app"
 * SharedPreferences. Each call fetches the preferences through AppPrefs.context, so that context
 * must be set before the first use.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide state kept across launches: whether the terms were accepted, the version whose season
 * filters were applied last, and when the app was last active.
 */
public final class SeasonManager {
    private static final SeasonManager instance = new SeasonManager();

    public static SeasonManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppPrefs.context.getSharedPreferences("preference_app", Context.MODE_PRIVATE);
    }

    public boolean isAgreementAccepted() {
        // False until true has been stored through setAgreementAccepted.
        return prefs().getBoolean("agreementAccepted", false);
    }

    public void setAgreementAccepted(boolean accepted) {
        // apply writes to disk asynchronously, but a read right after it already sees the new
        // value in the in-memory copy.
        prefs().edit().putBoolean("agreementAccepted", accepted).apply();
    }

    public int getLastVersionCode() {
        // Gives 0 when no version code has been stored.
        return prefs().getInt("lastVersionCode", 0);
    }

    public void setLastVersionCode(int versionCode) {
        prefs().edit().putInt("lastVersionCode", versionCode).apply();
    }

    public void setLastActiveTime(long time) {
        prefs().edit().putLong("lastActiveTime", time).apply();
    }

    private SeasonManager() {
    }
}
