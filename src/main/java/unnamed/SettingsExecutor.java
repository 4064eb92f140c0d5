package unnamed;

/**
 * Runs the settings stores' save tasks one after another off the main thread.
 */
public final class SettingsExecutor {

    public static void execute(Runnable runnable) {
        BaseAsyncTask.serialExecutor.execute(runnable);
    }

    private SettingsExecutor() {
    }
}
