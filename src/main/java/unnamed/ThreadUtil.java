/*
 * Static wrappers over the one main-looper Handler in Threads. removeCallbacks drops only
 * runnables that have not run yet and matches by identity, so it must get the same instance that
 * was posted.
 */
package unnamed;

/**
 * Runs work on the main thread through Threads.handler.
 */
public final class ThreadUtil {

    public static void post(Runnable runnable) {
        Threads.handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        Threads.handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        Threads.handler.removeCallbacks(runnable);
    }

    private ThreadUtil() {
    }
}
