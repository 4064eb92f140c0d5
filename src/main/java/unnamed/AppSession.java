package unnamed;

import com.linecorp.common.android.growthy.GrowthyManager;

/**
 * The foreground session, opened and closed as a Growthy session; nothing is sent while Growthy
 * is not initialized.
 */
public final class AppSession {

    public static void start() {
        GrowthyManager growthy = GrowthyManager.getInstance();
        if (growthy != null) {
            growthy.start();
        }
    }

    public static void stop() {
        GrowthyManager growthy = GrowthyManager.getInstance();
        if (growthy != null) {
            growthy.stop();
        }
    }
}
