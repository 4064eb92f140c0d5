/*
 * Forces the background-task classes to initialise at a chosen point during start-up.
 */
package unnamed;

public final class AppExecutors {

    /**
     * Loads BaseAsyncTask on the calling thread, the main one at start-up, so that its result
     * handler binds to the main looper.
     */
    public static void start() {
        // Reading these static fields is what triggers class initialisation; the logged text
        // itself does not matter.
        BaseAsyncTask.LOG.debug("executors " + BaseAsyncTask.serialExecutor + " " + TaskExecutors.executor);
    }

    private AppExecutors() {
    }
}
