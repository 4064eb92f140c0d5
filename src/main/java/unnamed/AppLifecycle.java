/*
 * An enum singleton holding the application set by register; a later call replaces it.
 */
package unnamed;

import android.app.Application;

/**
 * Keeps the application that registered at start-up.
 */
public enum AppLifecycle {
    INSTANCE;

    Application application;

    public void register(Application application) {
        this.application = application;
    }
}
