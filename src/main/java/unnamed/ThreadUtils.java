/*
 * Creates a thread for the runnable under the given name, starts it, and returns it.
 */
package unnamed;

public final class ThreadUtils {

    public static Thread startNamedThread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.start();
        return thread;
    }
}
