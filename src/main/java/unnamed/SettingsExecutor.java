/*
 * One shared single-thread executor, so submitted save tasks run in submission order and never
 * overlap.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the settings stores' save tasks one after another off the main thread.
 */
public final class SettingsExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private SettingsExecutor() {
    }
}
