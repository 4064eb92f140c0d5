/*
 * Supplies the start-up action that applies the seasonal filter update; the router runs it on
 * attach.
 */
package unnamed;

/**
 * Start-up actions handed to the router once the settings stores have their context.
 */
public final class ActionRegistry {

    /**
     * Sets the new-filter mark and default filter when the version has changed since the last run.
     */
    public static final class Action implements Runnable {
        @Override
        public final void run() {
            // Each run makes a fresh updater and keeps no state between runs.
            new SeasonFilterUpdater().updateFilterForSeason();
        }
    }

    public static Action createAction() {
        return new Action();
    }
}
