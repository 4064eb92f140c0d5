package unnamed;

/**
 * Runs small writes (settings, listeners) one after another off the main thread.
 */
public final class BackgroundExecutor {

    public static void execute(Runnable runnable) {
        BaseAsyncTask.serialExecutor.execute(runnable);
    }

    private BackgroundExecutor() {
    }
}
